// Stand-in BungeeCord proxy on the real BungeeCord API: loads plugins/ with the API's PluginManager, then plays the typed lines (see README)
package stubs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeProxy");
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        BungeeProxy proxy = new BungeeProxy();
        ProxyServer.setInstance(proxy);
        PluginManager plugins = proxy.getPluginManager();
        plugins.detectPlugins(new File("plugins"));
        plugins.loadPlugins();
        plugins.enablePlugins();
        CommandSender console = Console.sender(CommandSender.class, "console", null, null);
        Console.read((name, text, words) -> {
            if(name.equals("join")) {
                List<String> permissions = Arrays.asList(words).subList(3, words.length);
                ServerInfo info = Console.sender(ServerInfo.class, words[2], null, null);
                ProxiedPlayer player = Console.sender(ProxiedPlayer.class, words[1], permissions, Console.sender(Server.class, words[2], null, info));
                // A cancelled LoginEvent still lets the player in here, and the callbacks do
                // nothing; BungeeCord disconnects a cancelled login.
                plugins.callEvent(new LoginEvent(Console.sender(PendingConnection.class, words[1], permissions, null), (result, error) -> { }));
                proxy.players.put(words[1], player);
                plugins.callEvent(new PostLoginEvent(player, info, (result, error) -> { }));
            } else if(name.equals("console")) {
                plugins.dispatchCommand(console, text.substring(1));
            } else {
                ProxiedPlayer player = proxy.players.get(name);
                String server = player.getServer().getInfo().getName();
                if(plugins.callEvent(new ChatEvent(player, player.getServer(), text)).isCancelled()) {
                    return;
                }
                // A command that no plugin handles just ends here, whereas BungeeCord would
                // forward it to the backend server.
                if(text.startsWith("/")) {
                    plugins.dispatchCommand(player, text.substring(1));
                    return;
                }
                // Chat is printed to the players who share the server name, whereas BungeeCord
                // forwards it to the backend server, which spreads it.
                for(ProxiedPlayer other : proxy.players.values()) {
                    if(other.getServer().getInfo().getName().equals(server)) {
                        other.sendMessage("<" + name + "> " + text);
                    }
                }
            }
        });
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // No command is disabled here, where BungeeCord takes the disabled commands from its
        // config.
        return Collections.emptyList();
    }

    // Answers false to all, so that commands are not logged
    @Override
    public ProxyConfig getConfig() {
        return (ProxyConfig)Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[]{ProxyConfig.class}, (proxy, method, args) -> false);
    }

    // What nothing here calls
    public String getName() { throw new UnsupportedOperationException(); }
    public String getVersion() { throw new UnsupportedOperationException(); }
    public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    /**
     * Unlike BungeeCord, lookups by name or UUID throw here rather than search the players map.
     */
    public ProxiedPlayer getPlayer(String name) { throw new UnsupportedOperationException(); }
    public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    public void stop() { throw new UnsupportedOperationException(); }
    public void stop(String reason) { throw new UnsupportedOperationException(); }
    public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    public String getGameVersion() { throw new UnsupportedOperationException(); }
    public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    public CommandSender getConsole() { throw new UnsupportedOperationException(); }
    public File getPluginsFolder() { throw new UnsupportedOperationException(); }
    public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    public int getOnlineCount() { throw new UnsupportedOperationException(); }
    public void broadcast(String message) { throw new UnsupportedOperationException(); }
    public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    public Title createTitle() { throw new UnsupportedOperationException(); }
    public Unsafe unsafe() { throw new UnsupportedOperationException(); }

}
