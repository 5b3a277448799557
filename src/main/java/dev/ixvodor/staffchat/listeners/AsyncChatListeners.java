/*
 * Diverts server chat from players who have toggled into a chat. The public message is cancelled
 * and formatted by the Chat using the player's display name and this server's name. It is then
 * sent to each online player holding the chat's permission and handed to the chat's Discord
 * sending.
 */
package dev.ixvodor.staffchat.listeners;

import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Data;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncChatListeners implements Listener {

    /**
     * LOWEST priority runs this handler before other priorities, so those later handlers see the
     * event already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        if(message == null) return;

        Player player = event.getPlayer();
        if(player == null) return;

        UUID uuid = player.getUniqueId();

        if(Data.getToggledChat().containsKey(uuid)) {
            Chat toggledChat = Chat.getAvailableChats().get(Data.getToggledChat().get(uuid));

            // A player who lost the permission has the toggle dropped. The event is not cancelled,
            // so this message goes to public chat.
            if(!player.hasPermission(toggledChat.getPermission())) {
                Data.getToggledChat().remove(uuid);
                return;
            }

            event.setCancelled(true);

            String formattedMessage = toggledChat.getFormattedMessage(player.getDisplayName(), message, Bukkit.getServerName());

            for(Player staff : Bukkit.getOnlinePlayers()) {
                if(staff.hasPermission(toggledChat.getPermission())) {
                    staff.sendMessage(formattedMessage);
                }
            }

            toggledChat.sendDiscordMessage(formattedMessage);

        }

    }
}
