/*
 * On server join, if Config enables it, toggles the player into the configured default chat. The
 * chat must exist and the player must hold its permission.
 */
package dev.ixvodor.staffchat.listeners;

import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Config;
import dev.ixvodor.staffchat.util.Data;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListeners implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if(Config.getInstance().loginWithStaffChatOnAutomatically == false) return;

        Player player = event.getPlayer();
        if(player == null) return;

        // The lookup uses the lowercased configured name, the same form the commands store.
        if(Chat.getAvailableChats().containsKey(Config.getInstance().defaultChat.toLowerCase())) {
            Chat defaultChat = Chat.getAvailableChats().get(Config.getInstance().defaultChat.toLowerCase());

            if(player.hasPermission(defaultChat.getPermission()) == false) return;

            UUID uuid = player.getUniqueId();

            // An existing toggle is never overwritten here.
            if(Data.getToggledChat().containsKey(uuid) == false) {
                Data.getToggledChat().put(uuid, defaultChat.getName().toLowerCase());
            }

        }
    }

}
