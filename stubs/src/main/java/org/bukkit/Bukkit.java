// Stand-in for the Paper server's API, not the real one: only what PerWorldScoreboard calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

import com.example.standin.StandInBoard;
import com.example.standin.StandInServer;

/** The server as plug-ins see it, answered from the stand-in server's state. */
public final class Bukkit {

    private Bukkit() {
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.PLAYERS.values();
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(StandInServer.WORLDS.values());
    }

    /**
     * Always 20 in this stub; Paper takes it from server.properties.
     */
    public static int getMaxPlayers() {
        return StandInServer.MAX_PLAYERS;
    }

    public static ScoreboardManager getScoreboardManager() {
        return StandInBoard::new;
    }
}
