// Stand-in for the server API: static access to the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    public static Server server;

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    /**
     * The holder is ignored here, unlike Bukkit, which keeps it with the inventory.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(title, new ItemStack[size]);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
