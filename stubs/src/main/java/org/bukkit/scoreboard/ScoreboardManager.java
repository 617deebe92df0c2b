// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

/** Makes scoreboards. */
public interface ScoreboardManager {

    Scoreboard getNewScoreboard();
}
