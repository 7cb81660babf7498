// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
