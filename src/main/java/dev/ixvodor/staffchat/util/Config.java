/*
 * Loads the plugin's messages and options into one Config instance when the class is first used.
 * If config.json does not exist, it is written first with the field defaults below, and then the
 * file is read back with Gson. Values missing from the file keep their defaults, because Gson
 * creates the object through the private no-arg constructor.
 */
package dev.ixvodor.staffchat.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Config {
    private static final Config instance;

    // Writes the default config on first run, then loads the config file
    static {
        Config config = new Config();
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        File file = new File("plugins/StaffChat/config.json");
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                FileWriter writer = new FileWriter(file);
                gson.toJson(config, writer);
                writer.flush();
                writer.close();
            }
            FileReader reader = new FileReader(file);
            instance = gson.fromJson(reader, config.getClass());
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Unable to load config file for StaffChat, please report this in https://discord.chat.example the most likely reason for this is you have messed up your config file format. To fix delete your old file so it can reload.");
        }
    }

    public static Config getInstance() {
        return instance;
    }

    /**
     * Private, so other code reaches the loaded instance through getInstance.
     */
    private Config() { }

    public String prefix = "&8[&2Staff&aChat&8]";
    public String noPermissionMessage = "&cYou do not have permission to run this command";
    public String chatToggledOnMessage = "&aYou have enabled {Chat} chat!";
    public String chatToggledOffMessage = "&cYou have disabled {Chat} chat!";
    public boolean loginWithStaffChatOnAutomatically = false;
    /**
     * Matches the name of the Staff default chat.
     */
    public String defaultChat = "Staff";

}
