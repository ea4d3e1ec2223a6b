// Stand-in for the server API: a display entity.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.util.Transformation;
import org.joml.Vector3f;

public class Display extends Entity {

    public Color glowColor;
    public Billboard billboard;
    public Transformation transformation = new Transformation(new Vector3f(1));

    public Display(Location location) {
        super(location);
    }

    public void setGlowColorOverride(Color color) {
        glowColor = color;
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    // A copy, as the server gives: only setTransformation changes the display.
    public Transformation getTransformation() {
        return new Transformation(new Vector3f(transformation.getScale()));
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public enum Billboard { FIXED }
}
