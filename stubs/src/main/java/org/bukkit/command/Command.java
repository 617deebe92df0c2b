// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.command;

import java.util.List;

/** A command that the server runs by its name. */
public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
