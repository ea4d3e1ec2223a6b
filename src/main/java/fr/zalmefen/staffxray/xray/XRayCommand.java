/*
 * Handles the xray command by opening the ore selector menu from the shared OreSelectorGUI for a
 * player who holds the xray permission. Any other player, and the console, gets a refusal message
 * instead.
 */
package fr.zalmefen.staffxray.xray;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class XRayCommand implements CommandExecutor {

    private final OreSelectorGUI oreSelectorGUI;

    public XRayCommand(OreSelectorGUI oreSelectorGUI) {
        this.oreSelectorGUI = oreSelectorGUI;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // The menu opens in a player's inventory view, so the console can't use it.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("§cThis command can only be used by players.");
        } else if (p.hasPermission("xray")) {
            oreSelectorGUI.open(p);
        } else {
            p.sendMessage("§cYou don't have the permission to use this plugin.");
        }
        // Returning true in every branch means the server never adds the command's usage line,
        // even for refused senders.
        return true;
    }

}
