// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.generator;

/** What a world is known by. */
public interface WorldInfo {

    String getName();
}
