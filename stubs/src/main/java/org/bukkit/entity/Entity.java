// Stand-in for the server API: an entity, in its world until removed.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {

    public final Location location;
    public boolean glowing;

    public Entity(Location location) {
        this.location = location;
    }

    public void remove() {
        location.world.entities.remove(this);
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    // The stand-in world has no physics or damage.
    public void setGravity(boolean gravity) {
    }

    public void setInvulnerable(boolean invulnerable) {
    }
}
