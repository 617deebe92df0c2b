// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.plugin;

/** A plug-in that the server has loaded. */
public interface Plugin {
}
