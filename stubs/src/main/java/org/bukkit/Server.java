// Stands in for the Spigot API
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    String getServerName();

    PluginManager getPluginManager();

}
