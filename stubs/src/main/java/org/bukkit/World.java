// Stand-in for the server API: the one world, its blocks that were set (AIR elsewhere) and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {

    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    // BLOCK_DISPLAY is the only type there is.
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new BlockDisplay(location);
        entities.add(entity);
        return entity;
    }
}
