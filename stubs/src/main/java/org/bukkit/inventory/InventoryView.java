// Stand-in for the server API: what a player has open.
package org.bukkit.inventory;

public record InventoryView(Inventory getTopInventory) {

    public String getTitle() {
        return getTopInventory.title();
    }
}
