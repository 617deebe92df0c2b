// Stand-in for a player on the Paper server, not the real one.
package com.example.standin;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

/** A player typed in at the console, standing at the world's spawn with full health and food. */
public class StandInPlayer implements Player {

    private final String name;
    private final Set<String> permissions;
    World world;
    Scoreboard scoreboard = new StandInBoard();

    StandInPlayer(String name, World world, Set<String> permissions) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    @Override
    public World getWorld() {
        return world;
    }

    /**
     * Position, ping, health and food are fixed here; on Paper they follow the player.
     */
    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public int getPing() {
        return 0;
    }

    @Override
    public double getHealth() {
        return 20;
    }

    @Override
    public int getFoodLevel() {
        return 20;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
