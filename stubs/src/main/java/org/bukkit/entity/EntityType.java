// Stand-in for the server API.
package org.bukkit.entity;

public enum EntityType { BLOCK_DISPLAY }
