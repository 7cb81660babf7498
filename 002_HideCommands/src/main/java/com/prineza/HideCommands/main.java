package com.prineza.HideCommands;

import com.prineza.HideCommands.listerners.MainListener;

import java.io.File;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It exposes itself through the static plugin field, which commands and
 * MainListener read.
 */
public class main extends JavaPlugin {

    /**
     * Taken when the plugin is constructed. onEnable reads enabled and usage through this
     * reference.
     */
    final FileConfiguration config = getConfig();

    // Static reference to the plugin instance.
    public static main plugin;

    /**
     * The path is relative to the server's working directory. mkdir creates only the last level
     * and its result is ignored, so plugins must already exist there.
     */
    public void CreateDir() {
        File dir = new File("plugins/HideCommands");
        if (!dir.isDirectory()) {
            getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "[HideCommands] directory not found, creating one");
            //noinspection ResultOfMethodCallIgnored
            dir.mkdir();
            getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] directory created.");
        }
    }

    /**
     * plugin must be assigned before the listener and executor are registered, because both reach
     * the config through main.plugin.
     */
    @Override
    public void onEnable() {

        // Set for plugin simpleness (yes, thats a word now :) )
        plugin = this;

        // Check if plugin directory exists..
        CreateDir();

        // Write the default config if none exists yet
        saveDefaultConfig();

        // When disabled, neither the listener nor the /hidecommands executor is registered, so
        // nothing is hidden and the command has no handler here.
        if (!config.getBoolean("enabled")) {
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] Plugin is disabled, to re-enable. set Enabled: to true in the config");
        } else {
            // usage is compared case-insensitively, so "Whitelist" also works. Any other value
            // leaves the plugin loaded but with nothing registered.
            if (config.getString("usage").equalsIgnoreCase("whitelist") || config.getString("usage").equalsIgnoreCase("blacklist")) {

                // Register listeners and create an active command reference
                getServer().getPluginManager().registerEvents(new MainListener(), this);
                getCommand("hidecommands").setExecutor(new commands());
                getCommand("hidecommands").setTabCompleter(new commandComplete());

                // Shows that a config has been successfully loaded
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] config.yml has been loaded.");

                // Shows that the whole plugin has been successfully loaded
                getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[HideCommands] Finished loading successfully.");

                // Let's get to why we are here.
                switch (config.getString("usage").toLowerCase(Locale.ROOT)) {
                    case "whitelist":
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[HideCommands] Whitelist is enabled.");
                        break;
                    case "blacklist":
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[HideCommands] Blacklist is enabled");
                        break;
                    default:
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] Something happened, please try again later.");
                        break;
                }
            } else {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config 'usage' wrongly defined should be either whitelist or blacklist.");
            }
        }
    }

    @Override
    public void onDisable() {
        // When plugin has been succesfully unloaded
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] has been unloaded.");
    }
}
