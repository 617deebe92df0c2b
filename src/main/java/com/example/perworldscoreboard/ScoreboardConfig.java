package com.example.perworldscoreboard;

import java.util.List;

/**
 * The title and lines of one sidebar, as read from the config, before placeholders and colour
 * codes are applied.
 */
public class ScoreboardConfig {

    private final String title;
    private final List<String> lines;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show in getLines.
     */
    public ScoreboardConfig(String title, List<String> lines) {
        this.title = title;
        this.lines = lines;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }
}
