// Stand-in for the server API: an item's names.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Material;

public class ItemMeta {

    private final Material type;
    private String displayName;

    public ItemMeta(Material type) {
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    // No item is ever given a name of its own, so it is its material's in words: DIAMOND_ORE, "Diamond Ore".
    public String getItemName() {
        return Arrays.stream(type.name().split("_"))
                .map(word -> word.charAt(0) + word.substring(1).toLowerCase())
                .collect(Collectors.joining(" "));
    }
}
