// Stand-in for the server API: a display that shows a block.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class BlockDisplay extends Display {

    public BlockData block;

    public BlockDisplay(Location location) {
        super(location);
    }

    public void setBlock(BlockData block) {
        this.block = block;
    }
}
