/*
 * Handles the hidecommands command. With no arguments it prints a usage block; otherwise it
 * lowercases the first argument and runs either help or reload, where reload re-reads config.yml
 * through the static plugin instance set in onEnable. Players and other senders take separate but
 * matching branches, and only for players is the reload line hidden by permission.
 */
package com.prineza.HideCommands;

import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commands implements CommandExecutor {

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            if (args.length == 0) {
                // The reload line is listed only for holders of hidecommands.*, while everyone
                // else still sees the help lines.
                if (sender.hasPermission("hidecommands.*")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7--- &2HideCommands &7---\n"
                            + "&f/&2hidecommands <command>\n"
                            + "&f/&2hidecommands help &f\n"
                            + "&f/&2hidecommands reload &f"
                    ));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7--- &2HideCommands &7---\n"
                            + "&f/&2hidecommands <command>\n"
                            + "&f/&2hidecommands help &f\n"
                    ));
                }
            } else if (args.length > 0) {
                // Player has given a behind the scene command

                switch (args[0].toLowerCase(Locale.ROOT)) {
                    // Locale.ROOT keeps the lowercasing the same under any server locale, so
                    // "HELP" or "Help" both match this case.
                    case "help":

                        sender.sendMessage(ChatColor.GREEN + "/hidecommands <command>");
                        break;

                    // Permission is checked on every call, and without it the config is left as it
                    // was. Reloading refreshes the values the listener reads, but it does not
                    // register the listener if onEnable skipped it.
                    case "reload":
                        if (sender.hasPermission("hidecommands.reload")) {
                            main.plugin.reloadConfig();
                            sender.sendMessage(ChatColor.RED + "[HideCommands] Configs reloaded.");
                        } else {
                            sender.sendMessage(ChatColor.RED + "[HideCommands] No permissions for this command.");
                        }
                        // Any other first argument falls out of the switch without a reply.
                        break;
                }
            } else {
                sender.sendMessage(ChatColor.RED + "[HideCommands] Oops, Something went wrong.");
            }
        } else {
            if (args.length == 0) {
                // Non-player senders always get the full usage, reload line included, and it is
                // written to the server console rather than to the sender itself.
                main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7--- &2HideCommands &7---\n"
                        + "&f/&2hidecommands <command>\n"
                        + "&f/&2hidecommands help &f\n"
                        + "&f/&2hidecommands reload &f"
                ));
            } else if (args.length > 0) {
                // Non-player sender has given a behind the scene command

                switch (args[0].toLowerCase(Locale.ROOT)) {
                    case "help":

                        sender.sendMessage(ChatColor.GREEN + "/hidecommands <command>");
                        break;

                    case "reload":
                        if (sender.hasPermission("hidecommands.reload")) {
                            main.plugin.reloadConfig();
                            sender.sendMessage(ChatColor.RED + "[HideCommands] Configs reloaded.");
                        } else {
                            sender.sendMessage(ChatColor.RED + "[HideCommands] No permissions for this command.");
                        }
                        break;
                }
            } else {
                main.plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[HideCommands] Oops, Something went wrong.");
            }
        }
        // Returning true for every input keeps Bukkit from also sending the command's usage text.
        return true;
    }
}
