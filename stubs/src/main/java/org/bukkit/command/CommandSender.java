// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.command;

/** Whoever sends a command: the console or a player. */
public interface CommandSender {

    String getName();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
