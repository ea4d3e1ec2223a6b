/*
 * Runs a per-player x-ray: for each enabled player a repeating task clears the displays it spawned
 * last time, scans a cube of blocks around the player and spawns a glowing, slightly enlarged
 * BlockDisplay over each block whose material is in that player's list, shown only to that player.
 * The enabled map holds the ore list and marks a player as active, activeMarkers holds the current
 * displays, and xrayTask holds the timer once its first run records it. toggle is the public
 * entry; it adds deepslate variants to the list and restarts a running x-ray so the new list takes
 * effect.
 */
package fr.zalmefen.staffxray.xray;

import fr.zalmefen.staffxray.Main;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Transformation;

public class XRayManager {

    private final Main main;
    /**
     * Keyed by UUID while the other two maps use Player; isXRaying and the task's stop check both
     * read this map.
     */
    private final Map<UUID, List<Material>> enabled = new HashMap<>();
    private final Map<Player, List<BlockDisplay>> activeMarkers = new HashMap<>();
    /**
     * Filled by the task itself on its first run, not when it is scheduled.
     */
    private final Map<Player, BukkitTask> xrayTask = new HashMap<>();

    public XRayManager(Main main) {
        this.main = main;
    }

    public boolean isXRaying(Player player) {
        return enabled.containsKey(player.getUniqueId());
    }

    public void toggle(Player player, List<Material> ores) {
        // Null or empty means turn off, and the disabled message is sent whether or not x-ray was
        // on.
        if (ores == null || ores.isEmpty()) {
            disable(player);
            player.sendMessage(main.prefix + main.getLang().get("messages.xray.disabled"));
            return;
        }

        // Example: [DIAMOND_ORE, COPPER_ORE] becomes [DIAMOND_ORE, COPPER_ORE,
        // DEEPSLATE_DIAMOND_ORE, DEEPSLATE_COPPER_ORE, COPPER_BLOCK].
        ores = addDeepslateVariants(ores);

        // disable must run first, because enable returns at once while the UUID is still in
        // enabled.
        if (enabled.containsKey(player.getUniqueId()) || activeMarkers.containsKey(player)) {
            disable(player);
            enable(player, ores);
            player.sendMessage(main.prefix + main.getLang().get("messages.xray.updated"));
        } else {
            enable(player, ores);
            player.sendMessage(main.prefix + main.getLang().get("messages.xray.enabled"));
        }
    }

    private void enable(Player player, List<Material> ores) {
        if (enabled.containsKey(player.getUniqueId())) return;
        enabled.put(player.getUniqueId(), ores);

        List<BlockDisplay> markers = new ArrayList<>();
        // The task and activeMarkers share this list object, so disable's removal reaches the
        // displays the task spawned.
        activeMarkers.put(player, markers);

        long delay = 40L;
        try {
            delay = main.getConfig().getLong("delay");
        } catch (Exception e) {
            main.getLogger().log(Level.WARNING, "Couldn't get X-Ray task delay in config, using default 40 ticks.", e);
        }

        // A zero or negative delay, as when the key is absent and getLong yields 0, falls back to
        // 40 ticks, which is two seconds at the normal 20 ticks per second.
        if (delay <= 0) delay = 40L;

        int radius = 25;
        try {
            radius = main.getConfig().getInt("radius");
        } catch (Exception e) {
            main.getLogger().log(Level.WARNING, "Couldn't get X-Ray radius in config, using default 25 blocks.", e);
        }

        // With radius 25 the cube is 51 blocks a side, so each run reads 51 × 51 × 51 = 132,651
        // blocks.
        if (radius <= 0) radius = 25;

        final int finalRadius = radius;

        // The first run happens immediately (initial delay 0), then every delay ticks.
        Bukkit.getScheduler().runTaskTimer(main, task -> {
            // Recording the task here lets disable cancel it; before this first run there is no
            // entry.
            if (!xrayTask.containsKey(player)) {
                xrayTask.put(player, task);
            }

            // Clearing at the start of every run means each run shows only the blocks that match
            // at that moment.
            markers.forEach(Entity::remove);
            markers.clear();

            // A run that starts after the player was disabled stops the timer itself.
            if (!enabled.containsKey(player.getUniqueId())) {
                task.cancel();
                return;
            }

            if (!player.isOnline()) {
                disable(player);
                task.cancel();
                return;
            }

            // Offsets are added to the player's exact position, and each hit is then snapped to
            // its block's corner location.
            Location center = player.getLocation();
            for (int x = -finalRadius; x <= finalRadius; x++) {
                for (int y = -finalRadius; y <= finalRadius; y++) {
                    for (int z = -finalRadius; z <= finalRadius; z++) {

                        Location loc = center.clone().add(x, y, z);
                        Material type = loc.getBlock().getType();

                        if (enabled.get(player.getUniqueId()).contains(type)) {
                            var block = loc.getBlock();
                            var spawnLoc = block.getLocation();
                            // Zero yaw and pitch keep the display's box lined up with the block it
                            // covers.
                            spawnLoc.setYaw(0);
                            spawnLoc.setPitch(0);

                            BlockDisplay blockDisplay = (BlockDisplay) player.getWorld().spawnEntity(spawnLoc, EntityType.BLOCK_DISPLAY);
                            blockDisplay.setBlock(block.getBlockData());

                            blockDisplay.setGlowing(true);
                            blockDisplay.setGlowColorOverride(getGlowColorFor(type));
                            blockDisplay.setBillboard(Display.Billboard.FIXED);
                            blockDisplay.setGravity(false);
                            blockDisplay.setInvulnerable(true);

                            // --- scale 1.01x ---
                            Transformation t = blockDisplay.getTransformation();
                            t.getScale().set(1.01f, 1.01f, 1.01f);
                            blockDisplay.setTransformation(t);

                            player.showEntity(main, blockDisplay);
                            markers.add(blockDisplay);

                            // Hidden from each other player online at spawn time, so only the
                            // x-raying player sees it.
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                if (!p.equals(player)) {
                                    p.hideEntity(main, blockDisplay);
                                }
                            }
                        }
                    }
                }
            }
        }, 0L, delay);
    }

    private void disable(Player player) {
        // Removing the UUID first makes any run of the task not yet cancelled stop itself at its
        // enabled check.
        enabled.remove(player.getUniqueId());

        // An entry exists only once the task has run at least once.
        if (xrayTask.containsKey(player) && xrayTask.get(player) != null) {
            xrayTask.get(player).cancel();
            xrayTask.remove(player);
        }

        if (activeMarkers.containsKey(player)) {
            activeMarkers.get(player).forEach(Entity::remove);
            activeMarkers.remove(player);
        }
    }

    /**
     * Stops every x-ray and removes its displays, for when the plugin stops.
     */
    public void disableAll() {
        // The key set is copied because disable removes entries from activeMarkers while the loop
        // runs.
        new ArrayList<>(activeMarkers.keySet()).forEach(this::disable);
    }

    private Color getGlowColorFor(Material type) {
        // Deepslate ores share the colour of their stone variant, and COPPER_BLOCK that of copper.
        // Anything else glows white.
        return switch (type) {
            case DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE -> Color.fromRGB(0, 255, 255);
            case EMERALD_ORE, DEEPSLATE_EMERALD_ORE -> Color.fromRGB(0, 255, 0);
            case GOLD_ORE, DEEPSLATE_GOLD_ORE -> Color.fromRGB(255, 215, 0);
            case IRON_ORE, DEEPSLATE_IRON_ORE -> Color.fromRGB(130, 130, 130);
            case ANCIENT_DEBRIS -> Color.fromRGB(255, 60, 60);
            case LAPIS_ORE, DEEPSLATE_LAPIS_ORE -> Color.fromRGB(60, 100, 255);
            case REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE -> Color.fromRGB(255, 0, 0);
            case COAL_ORE, DEEPSLATE_COAL_ORE -> Color.fromRGB(0, 0, 0);
            case COPPER_ORE, DEEPSLATE_COPPER_ORE, COPPER_BLOCK -> Color.fromRGB(255, 140, 60);
            default -> Color.WHITE;
        };
    }

    /**
     * Returns a new list holding the input plus the deepslate counterpart of each stone ore it
     * contains, and COPPER_BLOCK as well for copper ore; ANCIENT_DEBRIS and other materials add
     * nothing, and duplicates are kept.
     */
    private List<Material> addDeepslateVariants(Collection<Material> ores) {
        List<Material> result = new ArrayList<>(ores);

        for (Material m : ores) {
            switch (m) {
                case DIAMOND_ORE -> result.add(Material.DEEPSLATE_DIAMOND_ORE);
                case EMERALD_ORE -> result.add(Material.DEEPSLATE_EMERALD_ORE);
                case GOLD_ORE -> result.add(Material.DEEPSLATE_GOLD_ORE);
                case IRON_ORE -> result.add(Material.DEEPSLATE_IRON_ORE);
                case LAPIS_ORE -> result.add(Material.DEEPSLATE_LAPIS_ORE);
                case REDSTONE_ORE -> result.add(Material.DEEPSLATE_REDSTONE_ORE);
                case COAL_ORE -> result.add(Material.DEEPSLATE_COAL_ORE);
                case COPPER_ORE -> {
                    result.add(Material.DEEPSLATE_COPPER_ORE);
                    result.add(Material.COPPER_BLOCK);
                }
            }
        }

        return result;
    }

}
