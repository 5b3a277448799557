/*
 * Proxy-level diversion of chat for players toggled into a chat. Each non-command message is
 * cancelled and formatted with the player's display name and current backend server name. It is
 * then sent to every proxy player holding the chat's permission and passed to the chat's Discord
 * sending.
 */
package dev.ixvodor.staffchat.listeners;

import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Data;

import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeChatListeners implements Listener {

    @EventHandler
    public void onChatEvent(ChatEvent event) {
        // Commands pass through untouched, so a toggled player can still run them.
        if(event.isCommand() || event.isProxyCommand()) return;

        ProxiedPlayer player = (ProxiedPlayer)event.getSender();
        if(player == null) return;

        String message = event.getMessage();

        UUID uuid = player.getUniqueId();

        if (Data.getToggledChat().containsKey(uuid)) {
            Chat toggledChat = Chat.getAvailableChats().get(Data.getToggledChat().get(uuid));

            // A lost permission clears the toggle and leaves the event uncancelled, so the message
            // reaches normal chat.
            if (!player.hasPermission(toggledChat.getPermission())) {
                Data.getToggledChat().remove(uuid);
                return;
            }

            event.setCancelled(true);

            // The server label is the name of the backend server the player is connected to.
            String formattedMessage = toggledChat.getFormattedMessage(player.getDisplayName(), message, player.getServer().getInfo().getName());

            for (ProxiedPlayer staff : ProxyServer.getInstance().getPlayers()) {
                if (staff.hasPermission(toggledChat.getPermission())) {
                    staff.sendMessage(formattedMessage);
                }
            }

            toggledChat.sendDiscordMessage(formattedMessage);
        }

    }

}
