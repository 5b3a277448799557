/*
 * Proxy command that toggles whether a player's chat is routed into one configured chat. The
 * constructor builds the on and off messages once from Config. execute flips the player's entry in
 * the shared Data toggle map, and the chat listeners read that map to decide whether to divert a
 * message.
 */
package dev.ixvodor.staffchat.commands;

import dev.ixvodor.staffchat.util.Chat;
import dev.ixvodor.staffchat.util.Config;
import dev.ixvodor.staffchat.util.Data;
import dev.ixvodor.staffchat.util.ManticString;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BungeeCommand extends Command {

    private final Chat chat;

    private final String toggledOnMessage;
    private final String toggledOffMessage;

    public BungeeCommand(Chat chat, String[] aliases) {

        // The chat's command name is the label. A null permission leaves access control to the
        // check in execute, which uses the chat's own permission.
        super(chat.getCommand(), null, aliases);

        this.chat = chat;

        String prefix = Config.getInstance().prefix;

        // A non-empty prefix is joined to the message with one space. For example, prefix
        // "[Staff]" and message "{Chat} on" for chat "Admin" give "[Staff] Admin on" before colour
        // codes are translated. Both strings are fixed here, so later Config changes do not reach
        // this command.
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
    public void execute(CommandSender sender, String[] args) {

        if(!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage(new ManticString("&cOnly players can use this command").translateColorCodes('&').toString());
            return;
        }

        if(!sender.hasPermission(this.chat.getPermission())) {

            String noPermission = Config.getInstance().noPermissionMessage;

            if(!noPermission.isEmpty()) {
                sender.sendMessage(new ManticString(noPermission).translateColorCodes('&').toString());
            }

            return;
        }

        UUID uuid = ((ProxiedPlayer)sender).getUniqueId();

        // Toggling off happens only when the stored chat is this one. Any other stored chat is
        // overwritten in the else branch, so running a second chat's command switches to that chat
        // directly.
        if(Data.getToggledChat().containsKey(uuid) && Data.getToggledChat().get(uuid).equals(this.chat.getName().toLowerCase())) {
            Data.getToggledChat().remove(uuid);

            // If the configured message is empty, the toggle still happens, just silently.
            if(!toggledOffMessage.isEmpty()) {
                sender.sendMessage(toggledOffMessage);
            }

        } else {
            // The lowercased name is what the chat listeners later look up in
            // Chat.getAvailableChats().
            Data.getToggledChat().put(uuid, this.chat.getName().toLowerCase());

            if(!toggledOnMessage.isEmpty()) {
                sender.sendMessage(toggledOnMessage);
            }

        }

    }

}
