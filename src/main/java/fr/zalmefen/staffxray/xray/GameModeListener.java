/*
 * When the enableWhenSpectator config flag is true, turns x-ray on for players with the xray
 * permission who enter spectator mode and off when they leave it. The ores come from the player's
 * selection in OreSelectorGUI, refilled with every ore if empty, and are handed to
 * XRayManager.toggle.
 */
package fr.zalmefen.staffxray.xray;

import fr.zalmefen.staffxray.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class GameModeListener implements Listener {

    private final Main main;
    private final XRayManager xRayManager;
    private final OreSelectorGUI oreSelectorGUI;

    public GameModeListener(Main main, XRayManager xRayManager, OreSelectorGUI oreSelectorGUI) {
        this.main = main;
        this.xRayManager = xRayManager;
        this.oreSelectorGUI = oreSelectorGUI;
    }

    @EventHandler
    public void onChangeGameMode(PlayerGameModeChangeEvent e) {
        if (!main.getConfig().getBoolean("enableWhenSpectator")) return;

        Player p = e.getPlayer();
        if (!p.hasPermission("xray")) return;

        if (e.getNewGameMode().equals(GameMode.SPECTATOR)) {
            // A player already x-raying keeps their current ores rather than having them replaced.
            if (xRayManager.isXRaying(p)) return;

            List<Material> selection = oreSelectorGUI.getSelection(p).stream().toList();
            // Empty covers a player with no stored selection and one who pressed the menu's
            // disable slot; toggling with an empty list would disable x-ray, so all nine ores are
            // put back first.
            if (selection.isEmpty()) {
                oreSelectorGUI.putAllInSelection(p);
                selection = oreSelectorGUI.getSelection(p).stream().toList();
            }

            xRayManager.toggle(p, selection);
        } else if (p.getGameMode() == GameMode.SPECTATOR) {
            if (!xRayManager.isXRaying(p)) return;
            // An empty list makes toggle disable the x-ray and send the disabled message.
            xRayManager.toggle(p, new ArrayList<>());
        }
    }
}
