// Stand-in for the server API: a titled row of item slots.
package org.bukkit.inventory;

public record Inventory(String title, ItemStack[] items) {

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
