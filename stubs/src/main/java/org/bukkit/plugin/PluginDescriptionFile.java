// Stand-in for the server API: the plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {

    public PluginDescriptionFile(InputStream in) {
        super(in);
    }

    public String getVersion() {
        return getString("version");
    }
}
