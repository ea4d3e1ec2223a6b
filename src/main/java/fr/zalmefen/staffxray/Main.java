/*
 * Plugin entry point: on enable it writes the config and language files, builds the language
 * lookup and its prefix, then creates one XRayManager that the ore menu and the game-mode listener
 * share, and registers both commands. Config and messages are loaded first so that getLang() and
 * prefix are set before anything sends text. On disable every running x-ray is stopped.
 */
package fr.zalmefen.staffxray;

import fr.zalmefen.staffxray.lang.LangManager;
import fr.zalmefen.staffxray.xray.GameModeListener;
import fr.zalmefen.staffxray.xray.OreSelectorGUI;
import fr.zalmefen.staffxray.xray.XRayCommand;
import fr.zalmefen.staffxray.xray.XRayManager;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Public and replaced on each loadMessages call, so senders that read it per message pick up a
     * reloaded prefix.
     */
    public String prefix;
    private LangManager lang;
    private XRayManager xRayManager;

    @Override
    public void onEnable() {
        loadConfigs();
        loadMessages();

        xRayManager = new XRayManager(this);
        OreSelectorGUI oreSelectorGUI = new OreSelectorGUI(this, xRayManager);

        // requireNonNull throws during enable if the plugin descriptor declares no xray command,
        // and the plugin then fails to start.
        Objects.requireNonNull(getCommand("xray")).setExecutor(new XRayCommand(oreSelectorGUI));
        getServer().getPluginManager().registerEvents(oreSelectorGUI, this);
        getServer().getPluginManager().registerEvents(new GameModeListener(this, xRayManager, oreSelectorGUI), this);
        Objects.requireNonNull(getCommand("staffxray")).setExecutor(new StaffXRayCommand(this));
    }

    @Override
    public void onDisable() {
        // Displays left in the world would be saved with it and shown to everyone after a restart.
        xRayManager.disableAll();
    }

    public void loadConfigs() {
        log("Loading config files...");

        saveDefaultConfig();
        reloadConfig();

        // Passing true overwrites both bundled language files on every load, including reloads, so
        // edits made to them in the data folder do not survive a reload.
        saveResource("lang/en_US.yml", true);
        saveResource("lang/fr_FR.yml", true);

        log("Done loading config files!");
    }

    void loadMessages() {
        log("Loading messages...");
        lang = new LangManager(this);
        prefix = lang.get("prefix");
        log("Done loading messages!");
    }

    public void log(String message) {
        getLogger().info(message);
    }

    public LangManager getLang() {
        return lang;
    }

}
