// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A section of a configuration: a map of keys to values, nested sections being maps too. */
public class ConfigurationSection {

    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    /** With deep, nested keys come too as dotted paths: "staff" and "staff.mod". */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(keys, "", values, deep);
        return keys;
    }

    private static void addKeys(Set<String> keys, String prefix, Map<?, ?> map, boolean deep) {
        map.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof Map) {
                addKeys(keys, prefix + key + ".", (Map<?, ?>) value, true);
            }
        });
    }
}
