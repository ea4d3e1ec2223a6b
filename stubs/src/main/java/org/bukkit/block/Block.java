// Stand-in for the server API: the block at a position.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {

    public Material getType() {
        return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * Gives only the material, unlike the server, whose block data also holds state.
     */
    public BlockData getBlockData() {
        return new BlockData(getType());
    }
}
