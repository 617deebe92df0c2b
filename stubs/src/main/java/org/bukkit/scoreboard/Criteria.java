// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

/** What sets an objective's scores; DUMMY means only plug-ins do. */
public interface Criteria {

    Criteria DUMMY = new Criteria() { };
}
