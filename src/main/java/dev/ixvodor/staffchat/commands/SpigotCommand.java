/*
 * Server-side counterpart of the proxy toggle command. Each instance binds one chat's command name
 * and aliases and builds its toggle messages from Config up front. On execution it flips the
 * player's entry in the shared Data toggle map that the chat listeners consult. getPlugin reports
 * the StaffChatSpigot instance as the command's owner.
 */
package dev.ixvodor.staffchat.commands;

import dev.ixvodor.staffchat.StaffChatSpigot;
import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Config;
import dev.ixvodor.staffchat.util.Data;
import dev.ixvodor.staffchat.util.ManticString;

import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginIdentifiableCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SpigotCommand extends Command implements PluginIdentifiableCommand {

    private final Chat chat;

    private final String toggledOnMessage;
    private final String toggledOffMessage;

    public SpigotCommand(Chat chat) {
        super(chat.getCommand());

        // No permission is set on the command object, so access is decided only inside execute,
        // against the chat's own permission.
        setAliases(chat.getAliases());

        this.chat = chat;

        String prefix = Config.getInstance().prefix;

        // A non-empty prefix is joined to the message with one space before "{Chat}" becomes the
        // chat name and '&' colour codes are translated. Because the results are stored in final
        // fields, later Config changes do not affect this command.
        if(prefix.isEmpty()) {
            this.toggledOffMessage = new ManticString(Config.getInstance().chatToggledOffMessage)
                    .replaceIgnoreCase("{Chat}", chat.getName()).translateColorCodes('&').toString();
            this.toggledOnMessage = new ManticString(Config.getInstance().chatToggledOnMessage)
                    .replaceIgnoreCase("{Chat}", chat.getName()).translateColorCodes('&').toString();
        } else {
            this.toggledOffMessage = new ManticString(prefix + " " + Config.getInstance().chatToggledOffMessage)
                    .replaceIgnoreCase("{Chat}", chat.getName()).translateColorCodes('&').toString();
            this.toggledOnMessage = new ManticString(prefix + " " + Config.getInstance().chatToggledOnMessage)
                    .replaceIgnoreCase("{Chat}", chat.getName()).translateColorCodes('&').toString();
        }

    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage(new ManticString("&cOnly players can use this command").translateColorCodes('&').toString());
            // Every path returns true, so Bukkit never replies with the command's usage text.
            return true;
        }

        if(!sender.hasPermission(this.chat.getPermission())) {

            String noPermission = Config.getInstance().noPermissionMessage;

            if(!noPermission.isEmpty()) {
                sender.sendMessage(new ManticString(noPermission).translateColorCodes('&').toString());
            }

            return true;
        }

        UUID uuid = ((Player)sender).getUniqueId();

        // Only a stored entry naming this chat is removed. An entry naming any other chat is
        // replaced by this one, so the player switches chats in one step.
        if(Data.getToggledChat().containsKey(uuid) && Data.getToggledChat().get(uuid).equals(this.chat.getName().toLowerCase())) {
            Data.getToggledChat().remove(uuid);

            if(!toggledOffMessage.isEmpty()) {
                sender.sendMessage(toggledOffMessage);
            }

        } else {
            // The name is stored lowercased, and the listeners use that exact value to fetch the
            // Chat.
            Data.getToggledChat().put(uuid, this.chat.getName().toLowerCase());

            if(!toggledOnMessage.isEmpty()) {
                sender.sendMessage(toggledOnMessage);
            }

        }

        return true;
    }

    @Override
    public Plugin getPlugin() {
        // Ties this command to the plugin instance held by StaffChatSpigot.
        return StaffChatSpigot.getInstance();
    }

}
