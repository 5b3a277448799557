// Stands in for the Spigot API
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    @Override
    public void onEnable() { }

    public Server getServer() {
        return Bukkit.getServer();
    }

}
