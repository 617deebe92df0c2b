/*
 * Reads world, group and default sidebar definitions from config.yml into two maps and a default,
 * rebuilds each online player's sidebar on a repeating timer, and edits groups for the command
 * class while writing them back to the file. A rebuild picks a config by the world's group name,
 * then by the world's own name, then the default, fills placeholders and color codes, and gives
 * the player a new scoreboard. Map keys are kept lowercase. The command class reads and changes
 * these maps through the getters. onEnable loads the maps before the timer starts and before the
 * command is registered.
 */
package com.example.perworldscoreboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class PerWorldScoreboard extends JavaPlugin {

    /**
     * Keys are lowercased names from the worlds section. A key can be a world name or a group
     * name, because the rebuild looks up both.
     */
    private final Map<String, ScoreboardConfig> worldScoreboards = new HashMap<>();
    /**
     * Lowercased group name mapped to its world names as written.
     */
    private final Map<String, List<String>> groups = new HashMap<>();
    /**
     * Null when the file has no default section; players in unconfigured worlds then keep their
     * current board.
     */
    private ScoreboardConfig defaultConfig;
    /**
     * Ticks between rebuilds, 20 by default, which is one second at the standard 20 ticks per
     * second.
     */
    private int updateInterval;
    /**
     * Kept so group edits can be set and saved; it is replaced on each load.
     */
    private FileConfiguration config;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = getConfig();
        loadConfigurations();
        startScoreboardUpdater();

        PSBCommand psbCommand = new PSBCommand(this);
        // getCommand returns null when plugin.yml does not declare psb, and requireNonNull then
        // throws, failing the enable.
        Objects.requireNonNull(getCommand("psb")).setExecutor(psbCommand);
        Objects.requireNonNull(getCommand("psb")).setTabCompleter(psbCommand);

        getLogger().info("PerWorldScoreboard enabled successfully!");
    }

    @Override
    public void onDisable() {
        // Each online player gets a fresh board with no objectives, so the sidebar built here does
        // not stay after disable.
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        }
        getLogger().info("PerWorldScoreboard disabled!");
    }

    public void loadConfigurations() {
        // reloadConfig re-reads the file from disk. Fetching getConfig again points the field at
        // the new object, so later group edits save into it.
        reloadConfig();
        config = getConfig();

        // Both maps are cleared before refilling, so entries deleted from the file are gone after
        // a reload.
        worldScoreboards.clear();
        groups.clear();

        updateInterval = config.getInt("update-interval", 20);

        ConfigurationSection groupsSection = config.getConfigurationSection("groups");
        if (groupsSection != null) {
            for (String groupName : groupsSection.getKeys(false)) {
                // A value that is not a list reads as an empty list, giving a group with no
                // worlds.
                List<String> worlds = groupsSection.getStringList(groupName);
                groups.put(groupName.toLowerCase(), worlds);
            }
        }

        ConfigurationSection defaultSection = config.getConfigurationSection("default");
        // Cleared first, so a default section removed from the file is gone after a reload too.
        defaultConfig = null;
        if (defaultSection != null) {
            String title = defaultSection.getString("title", "&6Server");
            List<String> lines = defaultSection.getStringList("lines");
            defaultConfig = new ScoreboardConfig(title, lines);
        }

        ConfigurationSection worldsSection = config.getConfigurationSection("worlds");
        if (worldsSection != null) {
            for (String worldName : worldsSection.getKeys(false)) {
                ConfigurationSection worldSection = worldsSection.getConfigurationSection(worldName);
                if (worldSection != null) {
                    // A missing title defaults to the world name in the file's spelling with a
                    // gold code, for example "&6Lobby".
                    String title = worldSection.getString("title", "&6" + worldName);
                    List<String> lines = worldSection.getStringList("lines");
                    worldScoreboards.put(worldName.toLowerCase(), new ScoreboardConfig(title, lines));
                }
            }
        }

        getLogger().info("Loaded " + worldScoreboards.size() + " world configs and " + groups.size() + " groups");
    }

    /**
     * The period is read once here at delay 0. A later reload changes updateInterval, but the
     * running task keeps the period it started with.
     */
    private void startScoreboardUpdater() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    updatePlayerScoreboard(player);
                }
            }
        }.runTaskTimer(this, 0L, updateInterval);
    }

    public void updatePlayerScoreboard(Player player) {
        // Without the use permission the player keeps whatever board they already have.
        if (!player.hasPermission("perworldscoreboard.use")) {
            return;
        }

        World world = player.getWorld();
        String worldName = world.getName().toLowerCase();

        // Example: world "Mine_1" listed in group "mining" uses the config under "mining". If
        // there is none, it uses the one under "mine_1", then the default, and with none of these
        // it returns.
        String groupName = getGroupForWorld(worldName);
        ScoreboardConfig scoreboardConfig = null;

        if (groupName != null) {
            scoreboardConfig = worldScoreboards.get(groupName);
        }

        if (scoreboardConfig == null) {
            scoreboardConfig = worldScoreboards.getOrDefault(worldName, defaultConfig);
        }

        if (scoreboardConfig == null) {
            return;
        }

        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager == null) {
            return;
        }

        // A new scoreboard on each rebuild means lines removed from the config disappear, and the
        // objective name "pws" can be registered without clashing.
        Scoreboard board = manager.getNewScoreboard();

        // Title is limited to 32 characters
        String processedTitle = processPlaceholders(player, scoreboardConfig.getTitle());
        if (processedTitle.length() > 32) {
            processedTitle = processedTitle.substring(0, 32);
        }
        
        // Convert legacy color codes to component
        Component titleComponent = LegacyComponentSerializer.legacySection().deserialize(processedTitle);
        Objective objective = board.registerNewObjective("pws", Criteria.DUMMY, titleComponent);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        List<String> lines = scoreboardConfig.getLines();
        // Scores count down from the line count, so three lines get 3, 2, 1. The sidebar shows
        // high scores first, so the config's first line is at the top.
        int score = lines.size();

        for (String line : lines) {
            String entry;
            
            if (line.trim().isEmpty()) {
                // Handle empty line by creating unique invisible string
                entry = getEmptyEntry(score);
            } else {
                String processedLine = processPlaceholders(player, line);
                // The cut happens after placeholders and colorize, so color codes count toward the
                // 40 characters.
                if (processedLine.length() > 40) {
                    processedLine = processedLine.substring(0, 40);
                }
                entry = processedLine;
            }

            objective.getScore(entry).setScore(score);
            score--;
        }

        player.setScoreboard(board);
    }

    /**
     * Scans every group. If a world is in two groups, whichever comes first in HashMap order wins.
     */
    private String getGroupForWorld(String worldName) {
        for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
            for (String w : entry.getValue()) {
                if (w.equalsIgnoreCase(worldName)) {
                    return entry.getKey().toLowerCase();
                }
            }
        }
        return null;
    }

    private String processPlaceholders(Player player, String text) {
        // Tokens are replaced literally and case-sensitively. %.0f rounds to whole numbers, so
        // health 19.5 shows "20" and x of -12.7 shows "-13".
        String result = text
                .replace("{player}", player.getName())
                .replace("{world}", player.getWorld().getName())
                .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("{max_players}", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("{ping}", String.valueOf(player.getPing()))
                .replace("{health}", String.format("%.0f", player.getHealth()))
                .replace("{food}", String.valueOf(player.getFoodLevel()))
                .replace("{x}", String.format("%.0f", player.getLocation().getX()))
                .replace("{y}", String.format("%.0f", player.getLocation().getY()))
                .replace("{z}", String.format("%.0f", player.getLocation().getZ()));
        
        return colorize(result);
    }

    private String getEmptyEntry(int score) {
        // Use color codes to ensure uniqueness for empty lines
        StringBuilder sb = new StringBuilder();
        // Score 3 gives "§3" followed by three spaces. Each line has a different score, so the
        // space counts differ and the entries stay distinct even though the digit repeats every
        // ten.
        sb.append("§").append(score % 10);
        for (int i = 0; i < score; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String colorize(String text) {
        // Every ampersand becomes a section sign, including ones not followed by a color code.
        return text.replace("&", "§");
    }

    public void createGroup(String groupName, List<String> worlds) {
        // Lowercasing makes the map key and the config path match later lookups. An existing group
        // with the same name is replaced both in memory and in the file.
        groupName = groupName.toLowerCase();
        groups.put(groupName, worlds);
        config.set("groups." + groupName, worlds);
        saveConfig();
    }

    public boolean addWorldToGroup(String groupName, String worldName) {
        groupName = groupName.toLowerCase();
        List<String> worlds = groups.get(groupName);
        if (worlds == null) {
            return false;
        }
        // contains is case-sensitive, so "Nether" and "nether" can both be added to one group.
        if (!worlds.contains(worldName)) {
            worlds.add(worldName);
            config.set("groups." + groupName, worlds);
            saveConfig();
            return true;
        }
        return false;
    }

    public boolean removeWorldFromGroup(String groupName, String worldName) {
        groupName = groupName.toLowerCase();
        List<String> worlds = groups.get(groupName);
        if (worlds == null) {
            return false;
        }
        boolean removed = worlds.remove(worldName);
        if (removed) {
            // An emptied group is removed from the file but stays in the map as an empty list;
            // after the next reload it is gone.
            if (worlds.isEmpty()) {
                config.set("groups." + groupName, null);
            } else {
                config.set("groups." + groupName, worlds);
            }
            saveConfig();
        }
        return removed;
    }

    public boolean deleteGroup(String groupName) {
        groupName = groupName.toLowerCase();
        if (groups.containsKey(groupName)) {
            groups.remove(groupName);
            config.set("groups." + groupName, null);
            saveConfig();
            return true;
        }
        return false;
    }

    public void updateAllPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updatePlayerScoreboard(player);
        }
    }

    /**
     * Returns the live map, which the command class reads for messages and tab completion.
     */
    public Map<String, List<String>> getGroups() {
        return groups;
    }

    public Map<String, ScoreboardConfig> getWorldScoreboards() {
        return worldScoreboards;
    }

    public ScoreboardConfig getDefaultConfig() {
        return defaultConfig;
    }
}
