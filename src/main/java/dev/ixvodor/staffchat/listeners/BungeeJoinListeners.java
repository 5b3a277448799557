/*
 * On proxy login, if Config enables it, puts the player into the configured default chat. This
 * happens only when that chat exists and the player holds its permission.
 */
package dev.ixvodor.staffchat.listeners;

import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Config;
import dev.ixvodor.staffchat.util.Data;

import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeJoinListeners implements Listener {

    @EventHandler
    public void onJoin(PostLoginEvent event) {
        if(Config.getInstance().loginWithStaffChatOnAutomatically == false) return;

        ProxiedPlayer player = event.getPlayer();
        if(player == null) return;

        // The configured name is lowercased before lookup, so "Staff" and "staff" both look up
        // "staff".
        if(Chat.getAvailableChats().containsKey(Config.getInstance().defaultChat.toLowerCase())) {
            Chat defaultChat = Chat.getAvailableChats().get(Config.getInstance().defaultChat.toLowerCase());

            if(player.hasPermission(defaultChat.getPermission()) == false) return;

            UUID uuid = player.getUniqueId();

            // An existing entry is kept, so a chat the player is already toggled into is not
            // replaced.
            if(Data.getToggledChat().containsKey(uuid) == false) {
                Data.getToggledChat().put(uuid, defaultChat.getName().toLowerCase());
            }

        }
    }

}
