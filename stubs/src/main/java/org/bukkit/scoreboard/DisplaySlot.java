// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

/** Where an objective is shown. */
public enum DisplaySlot {
    SIDEBAR
}
