// Stand-in for the server API: fired before the player's game mode changes.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public record PlayerGameModeChangeEvent(Player getPlayer, GameMode getNewGameMode) {
}
