// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.scoreboard;

import net.kyori.adventure.text.Component;

/** A set of objectives shown to a player. */
public interface Scoreboard {

    Objective registerNewObjective(String name, Criteria criteria, Component displayName);
}
