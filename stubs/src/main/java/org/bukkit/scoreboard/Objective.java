// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

/** One objective of a scoreboard: a title and scored entries. */
public interface Objective {

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
