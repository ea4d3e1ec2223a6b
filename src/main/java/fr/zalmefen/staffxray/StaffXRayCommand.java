/*
 * Handles /staffxray with the subcommands info, help and reload, matched case-insensitively on the
 * first argument. Reload is queued as a task on the main thread and reruns config loading and then
 * message loading, so the newly chosen language file and prefix apply.
 */
package fr.zalmefen.staffxray;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class StaffXRayCommand implements CommandExecutor {

    private final Main main;

    public StaffXRayCommand(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // Returning false makes Bukkit show the command's usage text.
        if (args.length == 0) {
            return false;
        }

        if (args[0].equalsIgnoreCase("info")) {
            // Throws if no plugin named StaffXRay is registered.
            String version = Objects.requireNonNull(Bukkit.getPluginManager().getPlugin("StaffXRay")).getDescription().getVersion();
            sender.sendMessage(main.prefix + version + "§bDeveloped by §3devname\n§bDownload: §3https://downloads.example/staffxray\n");
        } else if (args[0].equalsIgnoreCase("help")) {
            // Checks the same xray permission that GameModeListener requires before turning x-ray
            // on.
            if (sender.hasPermission("xray")) {
                sender.sendMessage(main.prefix + "§bUse §3/xray §bto enable xray!");
            } else {
                sender.sendMessage(main.prefix + "§cYou don't have the permission to use this plugin.");
            }
        } else if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("xray.config")) {
                sender.sendMessage(main.prefix + "§cYou don't have the permission to reload this plugin's config.");
                return true;
            }

            sender.sendMessage(main.prefix + "§3§oReloading...");
            // The "Reloading" line goes out at once and "Done" only when the task runs on a later
            // tick; configs load before messages because LangManager reads the language key from
            // the config.
            Bukkit.getScheduler().runTask(main, () -> {
                main.loadConfigs();
                main.loadMessages();
                sender.sendMessage(main.prefix + "§bDone reloading!");
            });
        }

        // Unknown subcommands also return true, so Bukkit shows no usage text for them.
        return true;
    }

}
