// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/** A player who is online. */
public interface Player extends CommandSender {

    World getWorld();

    Location getLocation();

    int getPing();

    double getHealth();

    int getFoodLevel();

    void setScoreboard(Scoreboard scoreboard);
}
