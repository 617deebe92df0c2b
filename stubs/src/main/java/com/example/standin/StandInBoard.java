// Stand-in for the Paper server's scoreboards, not the real ones.
package com.example.standin;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/** A scoreboard with one objective, keeping what is set on it so the console can show it. */
public class StandInBoard implements Scoreboard, Objective {

    private final Map<String, Integer> scores = new HashMap<>();
    private Component title;
    private DisplaySlot slot;

    @Override
    public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
        // Name and criteria are ignored and a repeat call only retitles; Paper throws for an
        // existing name.
        title = displayName;
        return this;
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    @Override
    public Score getScore(String entry) {
        return score -> scores.put(entry, score);
    }

    /** Prints the sidebar as a client would show it: the title, then entries by falling score. */
    void print(String player) {
        if (slot != DisplaySlot.SIDEBAR) {
            System.out.println(player + " has no sidebar");
            return;
        }
        System.out.println(LegacyComponentSerializer.legacySection().serialize(title));
        scores.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(entry -> System.out.println(entry.getValue() + " " + entry.getKey()));
    }
}
