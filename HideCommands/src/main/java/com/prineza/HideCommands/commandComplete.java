package com.prineza.HideCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab completer for /hidecommands. It completes the first argument only, with the subcommands that
 * commands handles and that start with what is typed: help, and reload for holders of
 * hidecommands.reload.
 */
public class commandComplete implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            List<String> subcommands = new ArrayList<>();
            subcommands.add("help");
            if (sender.hasPermission("hidecommands.reload")) {
                subcommands.add("reload");
            }
            for (String subcommand : subcommands) {
                if (subcommand.startsWith(args[0].toLowerCase(Locale.ROOT))) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
