// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.event;

public interface Listener {
}
