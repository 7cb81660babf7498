/*
 * Shapes the list of commands a player is told about and blocks a fixed set of server-information
 * commands. When a command list is sent, the config is reloaded from disk. Then the listed
 * commands are either removed from the player's list (blacklist) or become the whole list
 * (whitelist), and the per-group lists are applied for each group whose permission the player
 * holds. When a player types a command and misc.enable-security is true, it is cancelled if its
 * first word matches the fixed list. The bypass permission makes both handlers do nothing.
 */
package com.prineza.HideCommands.listerners;

import com.prineza.HideCommands.main;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class MainListener implements Listener {

    @EventHandler
    public void onPlayerStartCommand(PlayerCommandSendEvent event) {
        // Reloading here picks up config edits without a restart, at the cost of reading the file
        // each time a command list is sent.
        main.plugin.reloadConfig();
        Player player = event.getPlayer();

        // Check for bypass permission.
        if (player.hasPermission("hidecommands.bypass")) {
            return;
        }

        // Handle blacklist.
        if (main.plugin.getConfig().getString("usage").equalsIgnoreCase("blacklist")) {
            // Global.
            List<String> global = main.plugin.getConfig().getStringList("global");
            // Only exact, case-sensitive matches are removed; e.g. a global entry "pl" removes
            // "pl" but leaves "bukkit:pl".
            event.getCommands().removeIf(values -> global.contains(values));

            // Groups.
            Set<String> groups = main.plugin.getConfig().getConfigurationSection("groups").getKeys(true);
            for (String group : groups) {
                // Group names are the keys under groups, so a player holding
                // hidecommands.group.staff also loses every command in groups.staff.
                if (player.hasPermission("hidecommands.group." + group)) {
                    event.getCommands().removeAll(main.plugin.getConfig().getStringList("groups." + group));
                }
            }

        // Handle whitelist.
        } else if (main.plugin.getConfig().getString("usage").equalsIgnoreCase("whitelist")) {
            // Global.
            event.getCommands().clear();
            // The player is offered only the global list plus the lists of their groups; anything
            // not listed is hidden.
            event.getCommands().addAll(main.plugin.getConfig().getStringList("global"));

            // Groups.
            Set<String> groups = main.plugin.getConfig().getConfigurationSection("groups").getKeys(true);
            for (String group : groups) {
                if (player.hasPermission("hidecommands.group." + group)) {
                    event.getCommands().addAll(main.plugin.getConfig().getStringList("groups." + group));
                }
            }

        // Handle config errors.
        } else {
            // With any other usage value the list is left unchanged, and both the console and the
            // player get this error every time the event fires.
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config usage wrongly defined should be either whitelist or blacklist.");
            player.sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config usage wrongly defined should be either whitelist or blacklist.");
        }
    }

    @EventHandler
    public void onCommandUse(PlayerCommandPreprocessEvent event) {

        Player player = event.getPlayer();

        // Either permission skips the security check, so these players can still run the listed
        // commands.
        if (player.hasPermission("hidecommands.*") || player.hasPermission("hidecommands.bypass")) {
            return;
        } else {
            if(main.plugin.getConfig().getBoolean("misc.enable-security")){
                // The entries carry no slash, because the match below prepends "/" to each one.
                List<String> commands = Arrays.asList("pl", "about", "version", "ver", "plugins", "bukkit:pl", "bukkit:about", "bukkit:version", "bukkit:ver", "bukkit:plugins", "minecraft:pl", "minecraft:plugins", "minecraft:about", "minecraft:version", "minecraft:ver");

                commands.forEach(all -> {
                    // The command word is matched, ignoring case: "/PL" and "/pl x" are cancelled.
                    if (event.getMessage().split(" ", 2)[0].toLowerCase().equalsIgnoreCase("/" + all.toLowerCase())) {

                        event.setCancelled(true);
                        // The echoed text is the full typed message, arguments included.
                        player.sendMessage(ChatColor.GRAY + event.getMessage() + " has been disabled by the owner");

                    }
                });
            }
        }
    }
}
