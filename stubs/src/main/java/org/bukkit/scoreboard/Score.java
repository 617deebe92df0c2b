// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

/** The score of one entry on an objective. */
public interface Score {

    void setScore(int score);
}
