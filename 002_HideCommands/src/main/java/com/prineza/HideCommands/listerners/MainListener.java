package com.prineza.HideCommands.listerners;

import com.prineza.HideCommands.main;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

// The actual meat and potatoes of this plugin,
// this will block certain commands from being actively shown in the auto-complete thing.
@SuppressWarnings({"ConstantConditions", "Convert2streamapi"})
public class MainListener implements Listener {

    // Runs each time the server sends a player the command list used for suggestions. Only
    // event.getCommands() is edited here.
    @EventHandler
    public void onPlayerStartCommand(PlayerCommandSendEvent event) {

        // ORDER OF OPERATION IS IMPORTANT HERE !
        // 1. Global
        // 2. Groups

        // Fetch the config so we have the latest values
        main.plugin.reloadConfig();

        // Fetch the player the command list is being sent to
        Player player = event.getPlayer();

        // Skip the checks if the player has the permission hidecommands.bypass
        if (player.hasPermission("hidecommands.bypass")) {
            // Bypass holders get the server's list unchanged in either mode.
            return;
        }

        // The config is reread on every event by reloadConfig above, so edits to usage, global or
        // groups apply at the next send without /hidecommands reload.
        if (main.plugin.getConfig().getString("usage").equalsIgnoreCase("blacklist")) {

            // Global Blocked commands first
            List<String> global = main.plugin.getConfig().getStringList("global");

            // It basically loops through commands and checks if they match what was defined in the config
            // If it matches it removes it.
            event.getCommands().removeIf(values -> global.contains(values));

            // Groups
            // We first start with getting all the groups from the config that are under 'groups'.
            // We loop through all of them and check if the player has that permission.
            // If the player has the specific permission, we remove the commands that are defined under the group key
            // from the original event.
            Set<String> groups = main.plugin.getConfig().getConfigurationSection("groups").getKeys(true);
            // getKeys(true) also returns nested paths, so groups: {staff: {mod: [...]}} yields
            // "staff" and "staff.mod", checked as hidecommands.group.staff and
            // hidecommands.group.staff.mod. Groups here only remove more, never restore a globally
            // hidden command.
            for (String group : groups) {

                // Check if the player has a permission.
                if (player.hasPermission("hidecommands.group." + group)) {
                    // Removes all the commands that are in the list of groups here.
                    event.getCommands().removeAll(main.plugin.getConfig().getStringList("groups." + group));
                }
            }

        } else if (main.plugin.getConfig().getString("usage").equalsIgnoreCase("whitelist")) {

            // Let's remove all the commands first
            event.getCommands().clear();

            // Add a new list with the commands that are the config under global.
            event.getCommands().addAll(main.plugin.getConfig().getStringList("global"));

            // Groups
            // We first start with getting all the groups from the config that are under 'groups'.
            // We loop through all of them and check if the player has that permission.
            // If the player has the specific permission, we add the defined command to the event again.
            Set<String> groups = main.plugin.getConfig().getConfigurationSection("groups").getKeys(true);
            // The list starts empty, then gets global, then every held group's list. The player
            // sees the union, e.g. global [spawn] plus group [kick] gives spawn and kick.
            for (String group : groups) {

                // Check if the player has permission for this specific group
                if (player.hasPermission("hidecommands.group." + group)) {
                    // If they do, event commands are added with the commands defined
                    event.getCommands().addAll(main.plugin.getConfig().getStringList("groups." + group));
                }
            }

        } else {
            // ERROR THE CONFIG HAS BEEN SET WRONG !
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config usage wrongly defined should be either whitelist or blacklist.");
            // Because this runs per event, the player sees this error on every command list send
            // until usage is corrected.
            player.sendMessage(ChatColor.RED + "[HideCommands] ERROR : Config usage wrongly defined should be either whitelist or blacklist.");
        }
    }
}
