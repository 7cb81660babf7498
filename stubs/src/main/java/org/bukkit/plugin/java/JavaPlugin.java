// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A plug-in, described by the plugin.yml beside its classes; its data folder is plugins/<name>. */
public abstract class JavaPlugin {

    public final String name;
    public final Map<String, Command> commands = new LinkedHashMap<>();
    private final File configFile;
    private FileConfiguration config;

    /**
     * This stub reads plugin.yml itself through the class loader, unlike Bukkit, whose JavaPlugin
     * constructor throws unless a plug-in class loader loaded the class.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin() {
        Map<String, Object> description = description(getClass().getClassLoader());
        name = (String) description.get("name");
        ((Map<String, Object>) description.get("commands")).keySet().forEach(command -> commands.put(command, new Command()));
        configFile = new File("plugins/" + name, "config.yml");
    }

    public static Map<String, Object> description(ClassLoader loader) {
        return new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** The config file's values, over the config.yml in the plug-in's jar as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try (InputStream file = configFile.exists() ? new FileInputStream(configFile) : InputStream.nullInputStream()) {
            config = new FileConfiguration(new Yaml().load(file), new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml out, only when there is no config file yet. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try {
                configFile.getParentFile().mkdirs();
                Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            configFile.getParentFile().mkdirs();
            Files.writeString(configFile.toPath(), new Yaml(options).dump(getConfig().values));
        } catch (IOException e) {
            // A failed write escapes here as UncheckedIOException in this stub, unlike Bukkit,
            // whose saveConfig logs the error and returns.
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
