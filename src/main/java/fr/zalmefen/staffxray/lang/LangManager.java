/*
 * Loads the YAML message file named by the config's language key (default en_US) from the lang
 * folder in the plugin data folder, copying the bundled file there if it is absent. Lookups turn &
 * into the § colour-code sign and can fill in one %key% placeholder.
 */
package fr.zalmefen.staffxray.lang;

import fr.zalmefen.staffxray.Main;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class LangManager {

    private final Main main;
    private YamlConfiguration langConfig;

    public LangManager(Main main) {
        this.main = main;
        load();
    }

    public void load() {
        String currentLang = main.getConfig().getString("language", "en_US");
        File langFolder = new File(main.getDataFolder(), "lang");

        if (!langFolder.exists()) langFolder.mkdirs();

        File langFile = new File(langFolder, currentLang + ".yml");

        if (!langFile.exists()) {
            // Bukkit's saveResource throws IllegalArgumentException when the jar holds no file for
            // that language, so an unknown language value fails here.
            main.saveResource("lang/" + currentLang + ".yml", false);
        }

        langConfig = YamlConfiguration.loadConfiguration(langFile);
        main.getLogger().info("Loaded language: " + currentLang);
    }

    public String get(String path) {
        String msg = langConfig.getString(path);
        // A missing key returns visible red placeholder text instead of null, so callers can
        // concatenate the result without checks.
        if (msg == null) return "§cMissing lang key: " + path;
        return msg.replace("&", "§");
    }

    public String get(String path, String key, String value) {
        // Example: get("messages.ore_selector.ore_enabled", "ore", "Diamond Ore") replaces every
        // "%ore%" in that message with "Diamond Ore".
        return get(path).replace("%" + key + "%", value);
    }

    public YamlConfiguration getConfig() {
        return langConfig;
    }

}
