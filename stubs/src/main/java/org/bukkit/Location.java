// Stand-in for the server API: a position in the world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

    public final World world;
    public double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Block getBlock() {
        return new Block(world, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // Nothing in the stand-in faces a direction.
    public void setYaw(float yaw) {
    }

    public void setPitch(float pitch) {
    }
}
