// Stand-in Spigot server: enables each plugins/*.jar by the main of its plugin.yml, then plays the typed lines (see README)
package stubs;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class SpigotServer implements Server, PluginManager, CommandMap {

    private final String name;
    // Plug-ins read the command map from this field by reflection, as on Spigot
    private final CommandMap commandMap = this;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    private SpigotServer(String name) {
        this.name = name;
    }

    public static void main(String[] args) throws Exception {
        SpigotServer server = new SpigotServer(args.length > 0 ? args[0] : "Survival");
        Bukkit.setServer(server);
        for(File jar : new File("plugins").listFiles((folder, file) -> file.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, SpigotServer.class.getClassLoader());
            Properties description = new Properties();
            // Only main is read and only onEnable is called; Spigot also reads plugin.yml's other
            // keys as YAML and calls onLoad first.
            description.load(loader.findResource("plugin.yml").openStream());
            ((Plugin)loader.loadClass(description.getProperty("main")).getDeclaredConstructor().newInstance()).onEnable();
        }
        CommandSender console = Console.sender(CommandSender.class, "console", null, null);
        Console.read((name, text, words) -> {
            if(name.equals("join")) {
                Player player = Console.sender(Player.class, words[1], Arrays.asList(words).subList(2, words.length), null);
                server.players.put(words[1], player);
                server.callEvent(new PlayerJoinEvent(player));
            } else if(text.startsWith("/")) {
                CommandSender sender = name.equals("console") ? console : server.players.get(name);
                String label = words[1].substring(1);
                Command command = server.commands.get(label.toLowerCase());
                if(command == null) {
                    sender.sendMessage("Unknown command");
                } else {
                    command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                }
            } else {
                // Chat runs on this thread and goes to every player as "<name> text"; Spigot fires
                // it asynchronously and uses the event's format and recipients.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(server.players.get(name), text);
                server.callEvent(event);
                if(!event.isCancelled()) {
                    for(Player player : server.players.values()) {
                        player.sendMessage("<" + name + "> " + text);
                    }
                }
            }
        });
    }

    // Hands the event to each handler that takes it, in EventPriority order
    private void callEvent(Object event) throws ReflectiveOperationException {
        List<Method> methods = new ArrayList<>(handlers.keySet());
        methods.sort(Comparator.comparing(method -> method.getAnnotation(EventHandler.class).priority()));
        for(Method method : methods) {
            if(method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(handlers.get(method), event);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count here; Spigot also registers the non-public handlers that the
        // listener class declares itself.
        for(Method method : listener.getClass().getMethods()) {
            if(method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        // fallbackPrefix is ignored and any earlier name is overwritten; Spigot also registers
        // each name as prefix:name and may refuse a plain name that is already taken.
        commands.put(command.getName().toLowerCase(), command);
        command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
        return true;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public String getServerName() {
        return name;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

}
