// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml, with the executor and completer it sets. */
public class Command {

    public CommandExecutor executor;
    public TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
