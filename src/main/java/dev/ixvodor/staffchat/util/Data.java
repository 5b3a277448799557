/*
 * Shares one static concurrent map from UUID to a chat name string, exposed through
 * getToggledChat.
 */
package dev.ixvodor.staffchat.util;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Data {

    private static final ConcurrentHashMap<UUID, String> toggledChat = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<UUID, String> getToggledChat() {
        return toggledChat;
    }

}
