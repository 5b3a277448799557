/*
 * Holds the list of chats as a single instance that is built when the class is first used. The
 * static initializer writes the four default chats to chats.json if the file is absent, reads the
 * file back with Gson, and rebuilds Chat's shared map from the loaded list. After the first run,
 * the chats therefore come from the JSON file rather than from the defaults below.
 */
package dev.ixvodor.staffchat.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ChatManager {
    private static final ChatManager instance;

    // Writes the default chats on first run, then loads the chats file
    static {
        // Building this instance also constructs the default chats, which register themselves in
        // Chat's map before the file is read.
        ChatManager chatManager = new ChatManager();
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        // A relative path, so it resolves against the process's working directory.
        File file = new File("plugins/StaffChat/chats.json");
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                FileWriter writer = new FileWriter(file);
                gson.toJson(chatManager, writer);
                writer.flush();
                writer.close();
            }
            FileReader reader = new FileReader(file);
            // Gson creates a new ChatManager through its no-arg constructor, so a missing "chats"
            // key leaves the default list in place.
            instance = gson.fromJson(reader, chatManager.getClass());
            reader.close();
            // Gson does not call Chat's constructor, so the loaded chats replace the defaults here
            Chat.getAvailableChats().clear();
            // Names are lowercased here to match the keys the Chat constructor uses.
            instance.chats.forEach(chat -> Chat.getAvailableChats().put(chat.getName().toLowerCase(), chat));
        } catch (IOException e) {
            // Thrown from a static initializer, this surfaces as an ExceptionInInitializerError,
            // and the class cannot be used afterwards.
            throw new RuntimeException("Unable to load chats file for StaffChat, please report this in https://discord.chat.example the most likely reason for this is you have messed up your config file format. To fix delete your old file so it can reload.");
        }
    }

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * Arrays.asList returns a fixed-size list, and each entry's empty URL turns off webhook
     * forwarding for that chat.
     */
    public List<Chat> chats = Arrays.asList(
            new Chat("Staff",
                    "sc",
                    Arrays.asList("staffchat",
                    "staffc"),
                    "mantic.staffchat.staff",
                    "&a&l[SC] &7({Server}) &b{Player}: &e{Message}",
                    ""),
            new Chat("Mod",
                    "mc",
                    Arrays.asList("modchat",
                    "modc"),
                    "mantic.staffchat.mod",
                    "&b&l[MC] &7({Server}) &b{Player}: &e{Message}",
                    ""),
            new Chat("Admin",
                    "ac",
                    Arrays.asList("adminchat",
                    "adminc"),
                    "mantic.staffchat.admin",
                    "&c&l[AC] &7({Server}) &b{Player}: &e{Message}",
                    ""),
            new Chat("Owner",
                    "oc",
                    Arrays.asList("ownerchat",
                    "ownerc"),
                    "mantic.staffchat.owner",
                    "&6&l[OC] &7({Server}) &b{Player}: &e{Message}",
                    "")

    );

}
