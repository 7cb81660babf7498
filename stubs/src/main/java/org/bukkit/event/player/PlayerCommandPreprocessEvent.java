// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired when a player types a command, before it runs; the message keeps its leading slash. */
public class PlayerCommandPreprocessEvent {

    private final Player player;
    private final String message;
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
