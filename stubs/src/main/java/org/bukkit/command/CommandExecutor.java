// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
