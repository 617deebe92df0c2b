// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scheduler;

/** A task handed to the scheduler. */
public interface BukkitTask {
}
