// Stand-in for the server API: a player who joined, with the permissions given, an inventory, the menu open and the entities hidden.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions;
    private final Location location;
    public final Set<Entity> hidden = new HashSet<>();
    public boolean online = true;
    public GameMode gameMode = GameMode.SURVIVAL;
    public InventoryView view;
    public final Inventory inventory = new Inventory("", new ItemStack[36]);

    public Player(String name, Location location, Set<String> permissions) {
        super(name);
        this.location = location;
        this.permissions = permissions;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count; Bukkit also grants permissions through their
        // declared defaults and to operators.
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return online;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.world;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        System.out.println("[" + name + "] menu opened: " + inventory.title());
        ItemStack[] items = inventory.items();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                String displayName = items[slot].getItemMeta().getDisplayName();
                System.out.println("  " + slot + " " + items[slot].getType() + (displayName == null ? "" : " " + displayName));
            }
        }
    }

    /**
     * No close event is fired here, unlike Bukkit.
     */
    public void closeInventory() {
        view = null;
        System.out.println("[" + name + "] menu closed");
    }

    public void showEntity(Object plugin, Entity entity) {
        hidden.remove(entity);
    }

    public void hideEntity(Object plugin, Entity entity) {
        hidden.add(entity);
    }
}
