// Stand-in for the server API: the host that loads the plugin and hands it a person's commands, clicks and game-mode changes.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final World world = new World();
    public final CommandSender console = new CommandSender("CONSOLE");
    public final JavaPlugin plugin;

    // Enables the plugin of the plugin.yml on the classpath, with its data folder in folder/plugins.
    public Server(File folder) throws ReflectiveOperationException {
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.map.get("commands")).keySet()) {
            commands.put((String) name, new Command(description.getString("commands." + name + ".usage", "/<command>")));
        }
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.description = description;
        plugin.dataFolder = new File(folder, "plugins/" + name);
        pluginManager.plugins.put(name, plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // line: "/command args..."; an executor's false sends the usage.
    public void dispatch(CommandSender sender, String line) {
        // The first character is cut off as the slash, whereas Bukkit's dispatchCommand takes the
        // command line without one.
        String[] words = line.substring(1).split(" +");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.usage.replace("<command>", words[0]));
        }
    }

    // The glowing displays that the player can see.
    public List<String> look(Player player) {
        List<String> seen = new ArrayList<>();
        for (Entity entity : world.entities) {
            if (entity instanceof BlockDisplay d && d.glowing && !player.hidden.contains(d)) {
                seen.add((int) d.location.x + " " + (int) d.location.y + " " + (int) d.location.z + " "
                        + d.block.material() + " " + d.glowColor + " " + d.transformation.getScale().x);
            }
        }
        return seen;
    }

    // One console line, as the README lists them.
    public void run(String line) throws ReflectiveOperationException {
        line = line.trim();
        String[] w = line.split(" +");
        Player player = players.get(w[0]);
        if (w[0].equals("tick")) {
            for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) scheduler.tick();
            return;
        } else if (w[0].equals("stop")) {
            plugin.onDisable();
            return;
        } else if (w[0].equals("join")) {
            players.put(w[1], new Player(w[1], new Location(world, 0.5, 64, 0.5), Set.of(Arrays.copyOfRange(w, 2, w.length))));
        } else if (w[0].equals("quit")) {
            // No quit event is fired, unlike Bukkit; the player is only marked offline.
            players.remove(w[1]).online = false;
        } else if (w[0].equals("block")) {
            world.blocks.put(List.of(Integer.valueOf(w[1]), Integer.valueOf(w[2]), Integer.valueOf(w[3])), Material.valueOf(w[4]));
        } else if (w[0].startsWith("/")) {
            dispatch(console, line);
        } else if (player == null) {
            throw new IllegalArgumentException("no player " + w[0]);
        } else if (w[1].startsWith("/")) {
            dispatch(player, line.substring(w[0].length()).trim());
        } else if (w[1].equals("click")) {
            pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(w[2])));
        } else if (w[1].equals("gamemode")) {
            GameMode mode = GameMode.valueOf(w[2].toUpperCase());
            pluginManager.callEvent(new PlayerGameModeChangeEvent(player, mode));
            // The mode is set whatever the listeners did, whereas Bukkit leaves it unchanged when
            // the event is cancelled.
            player.gameMode = mode;
        } else if (w[1].equals("look")) {
            look(player).forEach(System.out::println);
        } else {
            throw new IllegalArgumentException(w[1]);
        }
        // Every action except tick and stop ends with one scheduler tick, whereas a real server
        // ticks on its own clock.
        scheduler.tick();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; !line.trim().equals("stop") && (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (Exception e) {
                System.out.println("Can't read \"" + line + "\": " + e);
            }
        }
    }
}
