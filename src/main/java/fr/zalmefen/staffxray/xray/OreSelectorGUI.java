/*
 * Shows an 18-slot menu: the nine ores in the top row, and in the bottom row a validate button, a
 * disable button and glass filler. Each player's selection in tempSelections is reset to every ore
 * when the menu opens; clicking an ore flips it and messages the player, validate closes the menu
 * and passes the selection to XRayManager.toggle, and disable clears it and turns x-ray off.
 * Clicks count only when the view title matches and the top inventory is the one recorded for that
 * player in openInventories. GameModeListener also reads and refills these selections.
 */
package fr.zalmefen.staffxray.xray;

import fr.zalmefen.staffxray.Main;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OreSelectorGUI implements Listener {

    private final Main main;
    private final XRayManager xrayManager;
    /**
     * Keyed by the Player object; entries stay after the menu closes so validate and
     * GameModeListener can read them.
     */
    private final Map<Player, Set<Material>> tempSelections = new HashMap<>();
    private static final int DISABLE_SLOT = 17;
    private static final int VALIDATE_SLOT = 13;
    /**
     * Maps top-row slots 0 to 8 to ores; its values also serve as the set of all selectable ores.
     */
    private final Map<Integer, Material> slotToMaterial = new HashMap<>();
    private final Map<Player, Inventory> openInventories = new HashMap<>();

    public OreSelectorGUI(Main main, XRayManager xrayManager) {
        this.main = main;
        this.xrayManager = xrayManager;

        slotToMaterial.put(0, Material.DIAMOND_ORE);
        slotToMaterial.put(1, Material.EMERALD_ORE);
        slotToMaterial.put(2, Material.GOLD_ORE);
        slotToMaterial.put(3, Material.IRON_ORE);
        slotToMaterial.put(4, Material.COPPER_ORE);
        slotToMaterial.put(5, Material.LAPIS_ORE);
        slotToMaterial.put(6, Material.REDSTONE_ORE);
        slotToMaterial.put(7, Material.COAL_ORE);
        slotToMaterial.put(8, Material.ANCIENT_DEBRIS);
    }

    public void open(Player p) {
        String title = main.getLang().get("gui.ore_selector.title");
        // 18 slots give two rows of nine; onClick matches menus by this same language key.
        Inventory inv = Bukkit.createInventory(null, 18, title);

        for (int i = 0; i < 9; i++) {
            Material m = slotToMaterial.get(i);
            if (m != null) inv.setItem(i, new ItemStack(m));
        }

        ItemStack validate = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta vm = validate.getItemMeta();
        Objects.requireNonNull(vm).setDisplayName(main.getLang().get("gui.ore_selector.validate"));
        validate.setItemMeta(vm);
        inv.setItem(VALIDATE_SLOT, validate);

        ItemStack barrier = new ItemStack(Material.BARRIER);
        ItemMeta bm = barrier.getItemMeta();
        Objects.requireNonNull(bm).setDisplayName(main.getLang().get("gui.ore_selector.disable_all"));
        barrier.setItemMeta(bm);
        inv.setItem(DISABLE_SLOT, barrier);

        // Fills slots 9 to 16 except 13, which is 7 panes; slot 17 is skipped by the check as well
        // as the loop bound.
        for (int i = 9; i < 18; i++) {
            if (i == VALIDATE_SLOT || i == DISABLE_SLOT) continue;
            inv.setItem(i, new ItemStack(Material.GRAY_STAINED_GLASS_PANE));
        }

        // Every opening resets the selection to all nine ores, so an earlier partial choice is not
        // kept.
        putAllInSelection(p);
        openInventories.put(p, inv);
        p.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!e.getView().getTitle().equals(main.getLang().get("gui.ore_selector.title"))) return;
        Inventory opened = openInventories.get(e.getWhoClicked());
        // Reference comparison: another inventory with the same title, or a menu this player did
        // not open through open(), is ignored.
        if (opened == null || opened != e.getView().getTopInventory()) return;
        e.setCancelled(true);
        // A click in the player's own inventory is cancelled too, but only the menu's slots act.
        if (e.getClickedInventory() != opened) return;

        Player p = (Player) e.getWhoClicked();
        int slot = e.getSlot();

        if (slot == DISABLE_SLOT) {
            tempSelections.put(p, new HashSet<>());
            // A null list makes toggle disable; the disabled message is sent even if x-ray was not
            // on.
            xrayManager.toggle(p, null);
            return;
        } else if (slot == VALIDATE_SLOT) {
            // The menu closes before toggle so the player sees the toggle message with the menu
            // gone.
            p.closeInventory();
            xrayManager.toggle(p, getSelection(p).stream().toList());
            return;
        }

        // Empty slots are skipped here, since their item has no meta.
        if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null) return;
        Material m = e.getCurrentItem().getType();

        // Skips glass panes and any item that is not one of the nine ores.
        if (!slotToMaterial.containsValue(m)) return;

        Set<Material> set = tempSelections.computeIfAbsent(p, k -> new HashSet<>());
        String oreName = e.getCurrentItem().getItemMeta().getItemName();

        // Each click flips membership: a selected ore is removed, an unselected one added.
        if (set.contains(m)) {
            set.remove(m);
            p.sendMessage(main.prefix + main.getLang().get("messages.ore_selector.ore_disabled", "ore", oreName));
        } else {
            set.add(m);
            p.sendMessage(main.prefix + main.getLang().get("messages.ore_selector.ore_enabled", "ore", oreName));
        }
    }

    public Set<Material> getSelection(Player p) {
        // For a player with no entry this returns a fresh empty set that is not stored, so changes
        // to it are lost; callers copy it with stream().toList().
        return tempSelections.getOrDefault(p, new HashSet<>());
    }

    public void putAllInSelection(Player p) {
        // Replaces any existing set, so earlier deselections are dropped.
        tempSelections.put(p, new HashSet<>(slotToMaterial.values()));
    }

}
