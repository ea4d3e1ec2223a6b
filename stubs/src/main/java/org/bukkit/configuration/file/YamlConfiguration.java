// Stand-in for the server API: a YAML file read through SnakeYAML, with dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    public final Map<?, ?> map;

    public YamlConfiguration(InputStream in) {
        Map<?, ?> loaded = new Yaml().load(in);
        map = loaded == null ? Map.of() : loaded;
    }

    /**
     * Malformed YAML or a read error throws in this stub, whereas Bukkit logs the problem and
     * returns an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = file.exists() ? new FileInputStream(file) : InputStream.nullInputStream()) {
            return new YamlConfiguration(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        return get(path) instanceof Number n ? n.longValue() : 0;
    }
}
