// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** A section of a configuration; paths are keys joined by dots. */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    List<String> getStringList(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    void set(String path, Object value);
}
