// Stand-in for the Bukkit API, not the real one: only what HideCommands and its start need.
package org.bukkit;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }
}
