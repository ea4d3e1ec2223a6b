// Stand-in for the server API: a display's transformation; only its scale is used.
package org.bukkit.util;

import org.joml.Vector3f;

public record Transformation(Vector3f getScale) {
}
