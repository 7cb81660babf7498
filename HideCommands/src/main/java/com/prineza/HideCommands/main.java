/*
 * Plugin entry class that prepares the config and wires up the listener and the hidecommands
 * command only when the config is usable. onEnable stores the instance in the static plugin field,
 * which MainListener reads. It then creates the data folder, writes the default config, adds
 * options missing from older files and saves. Handlers are registered only if enabled is true and
 * usage is whitelist or blacklist; otherwise only a console message is sent.
 */
package com.prineza.HideCommands;

import com.prineza.HideCommands.listerners.MainListener;

import java.io.File;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

    /**
     * Assigned in onEnable; null until then.
     */
    public static main plugin;

    /**
     * The configuration object returned by getConfig when the instance is built; onEnable reads
     * enabled and usage through it.
     */
    final FileConfiguration config = this.getConfig();

    /**
     * Written to config-version whenever the stored value differs; e.g. a file holding 1.0 is
     * rewritten with 1.1.
     */
    public Double configVersion = 1.1;

    public void CreateDir() {
        // A relative path, resolved against the server's working directory.
        File dir = new File("plugins/HideCommands");

        if (!dir.isDirectory()) {
            getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "[HideCommands] directory not found, creating one");

            // mkdir creates only the last directory, so the plugins folder has to exist already.
            dir.mkdir();

            getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] directory created.");
        }
    }

    @Override
    public void onEnable() {
        // Set first so that MainListener, which reaches the plugin through main.plugin, finds this
        // instance once its events fire.
        this.plugin = this;
        CreateDir();
        saveDefaultConfig();
        //Update existing config files with newer options
        if (!getConfig().isSet("misc.enable-security")) {
            // Older files without this key get it set to true, which turns the command block on by
            // default.
            getConfig().set("misc.enable-security", true);
        }
        if (getConfig().getDouble("config-version") != configVersion) {
            getConfig().set("config-version", configVersion);
        }
        // Keys present in the bundled default config but missing from the file are written out by
        // the save that follows.
        getConfig().options().copyDefaults(true);
        saveConfig();
        saveConfig();
        // A missing enabled key reads as false, so the plugin then stays inactive.
        if (config.getBoolean("enabled") == false) {
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] Plugin is disabled, to re-enable. set Enabled: to true in the config");
        } else if (!config.getString("usage").equalsIgnoreCase("whitelist") && !config.getString("usage").equalsIgnoreCase("blacklist")) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config 'usage' wrongly defined should be either whitelist or blacklist.");
        } else {
            //Registering events
            getServer().getPluginManager().registerEvents(new MainListener(), this);
            // Registering command & tabcompleter
            getCommand("hidecommands").setExecutor(new commands());
            getCommand("hidecommands").setTabCompleter(new commandComplete());
            //Sending loading message in console
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] config.yml has been loaded.");

            getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] Finished loading successfully.");
            //Sending message in console saying which usage is enabled
            String usage = config.getString("usage").toLowerCase(Locale.ROOT);

            // usage was lower-cased with Locale.ROOT, so "Whitelist" or "BLACKLIST" in the file
            // still matches these cases.
            switch (usage) {
                case "whitelist":
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[HideCommands] Whitelist is enabled.");
                    break;
                case "blacklist":
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[HideCommands] Blacklist is enabled");
                    break;
                default:
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] Something happened, please try again later.");
            }

        }

    }


    @Override
    public void onDisable() {
        //Sending plugin unloaded message in console
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] has been unloaded.");

    }
}
