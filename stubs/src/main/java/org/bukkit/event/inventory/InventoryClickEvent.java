// Stand-in for the server API: a click in the view a player has open, on the menu or, past its slots, on the player's inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Player player;
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    public boolean cancelled;

    public InventoryClickEvent(Player player, int rawSlot) {
        this.player = player;
        this.view = player.view;
        int size = view.getTopInventory().items().length;
        this.clicked = rawSlot < size ? view.getTopInventory() : player.inventory;
        this.slot = rawSlot < size ? rawSlot : rawSlot - size;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return player;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked.items()[slot];
    }
}
