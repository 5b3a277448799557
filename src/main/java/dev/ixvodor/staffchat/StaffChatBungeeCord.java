/*
 * Starts the proxy side of the plugin. On enable it registers one toggle command for each chat in
 * ChatManager, then registers the chat listener and the login listener, all with this plugin as
 * owner.
 */
package dev.ixvodor.staffchat;

import dev.ixvodor.staffchat.commands.BungeeCommand;
import dev.ixvodor.staffchat.listeners.BungeeChatListeners;
import dev.ixvodor.staffchat.listeners.BungeeJoinListeners;
import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.ChatManager;

import java.util.Arrays;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

public final class StaffChatBungeeCord extends Plugin {

    @Override
    public void onEnable() {

        for(Chat chat : ChatManager.getInstance().chats) {

            // The aliases are copied into an array because the proxy Command constructor takes
            // them as a String array. An empty alias list gives an empty array.
            String[] array = new String[chat.getAliases().size()];
            for(int i = 0; i < chat.getAliases().size(); i++) {
                array[i] = chat.getAliases().get(i);
            }

            getProxy().getPluginManager().registerCommand(this, new BungeeCommand(chat, array));

        }

        registerListeners(new BungeeChatListeners(), new BungeeJoinListeners());

    }

    public void registerListeners(Listener ... listeners) {
        Arrays.stream(listeners).forEach(listener -> getProxy().getPluginManager().registerListener(this, listener));
    }
}
