// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.command;

/** Runs a command. */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
