/*
 * Describes one staff chat channel and its command, aliases, permission, message template and
 * optional webhook URL. Each constructed instance registers itself in a shared static map keyed by
 * its lowercased name, and it can format messages and forward them as an embed on a background
 * thread.
 */
package dev.ixvodor.staffchat.util;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class Chat {

    /**
     * Keyed by lowercased name so lookups ignore case; a later chat named "staff" would replace an
     * earlier "Staff" entry.
     */
    private static final HashMap<String, Chat> availableChats = new HashMap<>();
    private final String name;
    private final String command;
    private final List<String> aliases;
    private final String permission;
    private final String format;
    private final String url;

    public Chat(String name, String command, List<String> aliases, String permission, String format, String url) {
        this.name = name;
        this.command = command;
        this.aliases = aliases;
        this.permission = permission;
        this.format = format;
        this.url = url;
        Chat.availableChats.put(name.toLowerCase(), this);

    }

    public String getName() {
        return name;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fills the {Player}, {Message} and {Server} placeholders, then converts & color codes; for
     * the Staff default with Alex, hi and lobby the text is "&a&l[SC] &7(lobby) &bAlex: &ehi"
     * before colors are translated.
     */
    public String getFormattedMessage(String username, String message, String serverName) {
        return new ManticString(format)
                .replaceIgnoreCase("{Player}", username)
                .replaceIgnoreCase("{Message}", message)
                .replaceIgnoreCase("{Server}", serverName)
                .translateColorCodes('&').toString();
    }

    public void sendDiscordMessage(String message) {
        // A new thread is started for each call, so the caller does not wait on the HTTP request.
        new Thread(() -> {
            // The default chats carry an empty URL, so they send nothing.
            if (getUrl() == null || getUrl().isEmpty()) {
                return;
            }
            DiscordWebhook webhook = new DiscordWebhook(getUrl());
            DiscordWebhook.EmbedObject embedObject = new DiscordWebhook.EmbedObject();
            // Escape backslashes and quotes so the text can be embedded in the webhook JSON
            embedObject.setDescription(new ManticString(message)
                    .stripColor()
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .toString());
            embedObject.setColor(Color.CYAN);
            webhook.addEmbed(embedObject);
            try {
                webhook.execute();
            } catch (IOException ex) {
                // The failure is only printed, and the caller is not told.
                ex.printStackTrace();
            }
        }).start();
    }
    public static HashMap<String, Chat> getAvailableChats() {
        return availableChats;
    }

}
