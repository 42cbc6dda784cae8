// Stand-in for the Minecraft server, and the start.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<String> broadcasts = new ArrayList<>();
    private JavaPlugin plugin;
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    public Server() { Bukkit.server = this; }

    /** Loads a plug-in jar or class folder through its plugin.yml, as a server does. */
    public void load(File jar) throws Exception {
        var loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        var yml = new Properties();
        // Parsed as Java properties, so only flat key: value lines work, unlike Bukkit's YAML
        // parsing of plugin.yml.
        yml.load(loader.findResource("plugin.yml").openStream());
        plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).getConstructor().newInstance();
        plugin.init(this, Logger.getLogger(yml.getProperty("name")));
        // No onLoad call comes first, unlike Bukkit.
        plugin.onEnable();
    }

    public void stop() { plugin.onDisable(); }

    /**
     * Both return this server; Bukkit returns separate PluginManager and BukkitScheduler objects.
     */
    public Server getPluginManager() { return this; }

    public Server getScheduler() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public <T> T fire(T event) throws Exception {
        for (Listener listener : listeners) {
            // Handlers run in reflection order, ignoring priority and ignoreCancelled, unlike
            // Bukkit.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        return event;
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + delay, task));
    }

    public void tick() {
        currentTick++;
        for (var task : List.copyOf(tasks)) {
            if (task.getKey() == currentTick) task.getValue().run();
        }
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.isOnline() && p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player join(String name) {
        Player player = players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 65, 5)));
        player.setOnline(true);
        return player;
    }

    /** The start: each name=damage after the jar hits one dragon, which then dies. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File(args[0]));
        EnderDragon dragon = new EnderDragon(new Location(server.world, 0, 80, 0));
        for (int i = 1; i < args.length; i++) {
            String[] hit = args[i].split("=");
            server.fire(new EntityDamageByEntityEvent(server.join(hit[0]), dragon, Double.parseDouble(hit[1])));
        }
        server.fire(new EntityDeathEvent(dragon));
        // The game sets the egg on the portal, with no event
        server.world.getBlockAt(0, 65, 0).setType(Material.DRAGON_EGG);
        for (int i = 0; i < 5; i++) server.tick();

        server.broadcasts.forEach(System.out::println);
        for (Player player : server.players.values()) {
            player.messages.removeAll(server.broadcasts);
            System.out.println(player.getName() + " was told " + player.messages + ", holds " + player.getInventory());
        }
        System.out.println("Dropped: " + server.world.drops + "; on top of the portal: " + server.world.getBlockAt(0, 65, 0).getType());
        server.stop();
    }
}
