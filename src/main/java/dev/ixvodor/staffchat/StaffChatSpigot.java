/*
 * Enables the plugin on Spigot. It stores itself as the static instance, adds one command per chat
 * in ChatManager straight into the server's command map, and then registers the chat and join
 * listeners with the server's plugin manager. The map is read by reflection from the server
 * object's private commandMap field. If that field is missing or cannot be read, the trace is
 * printed and no chat command is added, but the listeners are still registered.
 */
package dev.ixvodor.staffchat;

import dev.ixvodor.staffchat.commands.SpigotCommand;
import dev.ixvodor.staffchat.listeners.AsyncChatListeners;
import dev.ixvodor.staffchat.listeners.PlayerJoinListeners;
import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.ChatManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.bukkit.command.CommandMap;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class StaffChatSpigot extends JavaPlugin {

    private static StaffChatSpigot instance;

    public static StaffChatSpigot getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {

        instance = this;

        // The commands come from chats.json, not plugin.yml, so they go straight into the server's command map
        try {
            Field field = getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            CommandMap commandMap = (CommandMap)field.get(getServer());

            for(Chat chat : ChatManager.getInstance().chats) {
                commandMap.register("staffchat", new SpigotCommand(chat));
            }
        } catch(ReflectiveOperationException ex) {
            ex.printStackTrace();
        }

        registerListeners(new AsyncChatListeners(), new PlayerJoinListeners());

    }

    public void registerListeners(Listener ... listeners) {
        Arrays.stream(listeners).forEach(listener -> getServer().getPluginManager().registerEvents(listener, this));
    }
}
