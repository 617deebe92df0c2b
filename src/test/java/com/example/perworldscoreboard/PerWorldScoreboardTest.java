/*
 * Each test loads the plug-in afresh into an empty temporary plugins folder through
 * StandInServer.load, captures everything printed on System.out and types console lines through
 * run, which returns only the output of those lines. A test changes the boards by rewriting
 * config.yml and typing psb reload, or through the psb subcommands. It then checks the messages,
 * the sidebars printed by board, or the list shown after a reload. StandInServer keeps players,
 * worlds, commands and timers in static maps, so start and stop empty them and no test sees
 * another's state.
 */
package com.example.perworldscoreboard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.standin.StandInServer;

/**
 * Starts the plug-in as the stand-in server does, from plugin.yml and config.yml, and drives it
 * with console lines, checking what the console prints.
 */
class PerWorldScoreboardTest {

    /**
     * The real System.out, kept so stop can put it back after start redirects output into out.
     */
    private static final PrintStream CONSOLE = System.out;
    /**
     * Holds all console output; since run resets it, reading it without run shows only what
     * loading printed, as the enable test does.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * JUnit gives each test a new empty folder, so every start copies the bundled config.yml
     * again.
     */
    @TempDir
    File plugins;

    @BeforeEach
    void start() throws Exception {
        // Redirected with autoflush before loading, so the plug-in's enable log line is caught;
        // UTF_8 keeps the § colour sign intact when the bytes are read back.
        System.setOut(new PrintStream(out, true, UTF_8));
        // stop does not empty players and worlds, so they are cleared here before loading.
        StandInServer.PLAYERS.clear();
        StandInServer.WORLDS.clear();
        // The test class loader finds plugin.yml and config.yml on the test classpath.
        StandInServer.load(getClass().getClassLoader(), plugins);
    }

    @AfterEach
    void stop() {
        // Clears the registered commands and timers, so the next load registers psb again and only
        // one updater timer runs.
        StandInServer.stop();
        System.setOut(CONSOLE);
    }

    /** Types the lines at the console and returns what it printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            StandInServer.handle(line);
        }
        return out.toString(UTF_8);
    }

    /**
     * The data folder takes the name from plugin.yml, so the file sits under PerWorldScoreboard.
     */
    private Path configFile() {
        return plugins.toPath().resolve("PerWorldScoreboard/config.yml");
    }

    private void reload(String yaml) throws IOException {
        Files.writeString(configFile(), yaml);
        run("psb reload");
    }

    /**
     * The bundled config has the worlds lobby and survival and the group survival, giving the
     * counts 2 and 1; the copied file must match the resource exactly.
     */
    @Test
    void enableCopiesTheDefaultConfigLoadsItAndRegistersPsb() throws IOException {
        assertTrue(out.toString(UTF_8).contains("[PerWorldScoreboard] Loaded 2 world configs and 1 groups\n"));
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
                Files.readString(configFile()));
        assertEquals("[list]\n", run("tab psb l"));
    }

    /**
     * Online shows 4/20 from four joined players and MAX_PLAYERS, and the values come from the
     * fixed player figures (health 20, spawn at 0 64 0, ping 0). dave lacks perworldscoreboard.use
     * and gets no sidebar, and carol's unconfigured world gets the Server board.
     */
    @Test
    void updaterShowsTheBoardOfEachPlayersWorldEveryInterval() {
        assertEquals("§a§lSurvival\n6 §6      \n5 §fPlayer: §aalice\n4 §fHealth: §c20 §fFood: §620\n"
                + "3 §fX: §70 §fY: §764 §fZ: §70\n2 §2  \n1 §fOnline: §a4/20\n"
                + "§b§lLobby\n2 §fWelcome, §bbob!\n1 §fOnline: §a4\n"
                + "§6§lServer\n6 §6      \n5 §fPlayer: §acarol\n4 §fWorld: §aother\n3 §fOnline: §a4/20\n"
                + "2 §2  \n1 §fPing: §a0ms\n"
                + "dave has no sidebar\n",
                run("join alice world perworldscoreboard.use", "join bob lobby perworldscoreboard.use",
                        "join carol other perworldscoreboard.use", "join dave world", "tick",
                        "board alice", "board bob", "board carol", "board dave"));
        // After the first tick the timer waits 20 ticks: 19 leave alice's old board, and the
        // twentieth redraws it with lobby's board.
        assertTrue(run("join alice lobby", "tick 19", "board alice").startsWith("§a§lSurvival\n"));
        assertTrue(run("tick", "board alice").startsWith("§b§lLobby\n"));
    }

    /**
     * b stands in spawn yet sees Hub, not Spawn, so a group's entry wins over the world's own;
     * lobby and ARENA match Lobby, HUB and arena ignoring case; d's group empty has no entry and
     * nowhere none of its own, so it gets Default.
     */
    @Test
    void boardIsTheGroupsEntryThenTheWorldsOwnThenDefaultInAnyCase() throws IOException {
        reload("groups: {Hub: [Lobby, spawn], empty: [nowhere]}\ndefault: {title: Default}\n"
                + "worlds: {HUB: {title: Hub}, spawn: {title: Spawn}, arena: {title: Arena}}\n");
        assertEquals("Hub\nHub\nArena\nDefault\n",
                run("join a lobby perworldscoreboard.use", "join b spawn perworldscoreboard.use",
                        "join c ARENA perworldscoreboard.use", "join d nowhere perworldscoreboard.use", "tick",
                        "board a", "board b", "board c", "board d"));
    }

    /**
     * A 40-letter title is cut to 32 and a 50-letter line to 40; the five lines score 5 down to 1,
     * and the blank lines at scores 4 and 2 print as §4 with four spaces and §2 with two, so the
     * two blank entries do not clash.
     */
    @Test
    void titleAndLinesAreCutAndBlankLinesStayDistinctInConfigOrder() throws IOException {
        reload("default:\n  title: '" + "T".repeat(40) + "'\n  lines: ['" + "L".repeat(50) + "', '', b, ' ', a]\n");
        assertEquals("T".repeat(32) + "\n5 " + "L".repeat(40) + "\n4 §4    \n3 b\n2 §2  \n1 a\n",
                run("join a w perworldscoreboard.use", "tick", "board a"));
    }

    /**
     * The second stop in the after-each hook does nothing, as the first already emptied the
     * plug-in list.
     */
    @Test
    void disableLeavesEveryPlayerAnEmptyBoard() {
        run("join a world perworldscoreboard.use", "tick");
        StandInServer.stop();
        assertEquals("a has no sidebar\n", run("board a"));
    }

    /**
     * No argument and an unknown subcommand print the same help; bob lacks the admin permission,
     * and list shows survival still there after the refusal.
     */
    @Test
    void psbShowsHelpAndRefusesWithoutAdmin() {
        String help = run("psb");
        assertTrue(help.startsWith("§6====== PerWorldScoreboard Help ======\n") && help.contains("§e/psb update"));
        assertEquals(help, run("psb nonsense"));
        run("join bob world");
        assertEquals("bob: §cYou don't have permission!\n", run("as bob psb deletegroup survival"));
        assertTrue(run("psb list").contains("§esurvival: "));
    }

    /**
     * Writing the file alone changes nothing until psb reload, which redraws a's board at once,
     * with no tick.
     */
    @Test
    void reloadRereadsTheFileAndRedrawsEveryone() throws IOException {
        run("join a world perworldscoreboard.use", "tick");
        Files.writeString(configFile(), "default: {title: New}\n");
        assertEquals("[PerWorldScoreboard] Loaded 0 world configs and 0 groups\n§aConfig reloaded successfully!\nNew\n",
                run("psb reload", "board a"));
    }

    /**
     * The message keeps the typed case, but list after a reload shows hub, so the group is saved
     * in lowercase.
     */
    @Test
    void creategroupStoresTheGroupInLowercaseAndInTheFile() {
        assertEquals("§cUsage: /psb creategroup <name> [world1] [world2] ...\n", run("psb creategroup"));
        assertEquals("§aGroup 'Hub' created!\n§eWorlds: lobby, spawn\n", run("psb creategroup Hub lobby spawn"));
        assertTrue(run("psb reload", "psb list").contains("§ehub: §flobby, spawn\n"));
    }

    /**
     * Survival is matched ignoring case but echoed as typed; after the reload lobby comes last in
     * survival's list.
     */
    @Test
    void addworldAddsANewWorldToAGroupAndTheFile() {
        assertEquals("§cUsage: /psb addworld <group> <world>\n", run("psb addworld survival"));
        assertEquals("§aWorld 'lobby' added to group 'Survival'!\n", run("psb addworld Survival lobby"));
        assertEquals("§cWorld 'lobby' is already in group 'survival'!\n§cGroup 'nope' not found!\n",
                run("psb addworld survival lobby", "psb addworld nope x"));
        assertTrue(run("psb reload", "psb list").contains("§esurvival: §fworld, world_nether, world_the_end, lobby\n"));
    }

    /**
     * Once its only world is removed, solo is gone from the list after the reload, and a second
     * remove finds nothing.
     */
    @Test
    void removeworldRemovesItAndTheLastWorldDropsTheGroupFromTheFile() {
        run("psb creategroup solo w");
        assertEquals("§cUsage: /psb removeworld <group> <world>\n", run("psb removeworld solo"));
        assertEquals("§aWorld 'w' removed from group 'solo'!\n", run("psb removeworld solo w"));
        assertEquals("§cGroup not found or world not in group!\n", run("psb removeworld solo w"));
        run("psb removeworld survival world", "psb reload");
        String list = run("psb list");
        assertFalse(list.contains("solo"));
        assertTrue(list.contains("§esurvival: §fworld_nether, world_the_end\n"));
    }

    @Test
    void deletegroupRemovesItFromMemoryAndTheFile() {
        assertEquals("§cUsage: /psb deletegroup <name>\n", run("psb deletegroup"));
        assertEquals("§aGroup 'Survival' deleted!\n", run("psb deletegroup Survival"));
        assertEquals("§cGroup 'survival' not found!\n", run("psb deletegroup survival"));
        assertTrue(run("psb reload", "psb list").contains("§eNo groups created yet!\n"));
    }

    /**
     * Groups come first, then a blank line, then the configured worlds in file order.
     */
    @Test
    void listShowsGroupsThenConfiguredWorlds() throws IOException {
        assertEquals("§6====== Groups ======\n§esurvival: §fworld, world_nether, world_the_end\n\n"
                + "§6====== Configured Worlds ======\n§e- §flobby\n§e- §fsurvival\n", run("psb list"));
        reload("default: {title: x}\n");
        assertTrue(run("psb list").endsWith("§eNo specific worlds configured!\n"));
    }

    /**
     * a has no sidebar because no tick has run, so a player's update draws only their own board;
     * replaceAll drops the score lines so that only titles and messages are compared.
     */
    @Test
    void updateRedrawsThePlayersOwnBoardOrEveryoneFromTheConsole() {
        run("join a world perworldscoreboard.use", "join op lobby perworldscoreboard.use perworldscoreboard.admin");
        assertEquals("op: §aYour scoreboard updated!\na has no sidebar\n§b§lLobby\n",
                run("as op psb update", "board a", "board op").replaceAll("\n\\d .*", ""));
        assertEquals("§aAll scoreboards updated!\n§a§lSurvival\n",
                run("psb update", "board a").replaceAll("\n\\d .*", ""));
    }

    /**
     * Matching ignores case (RE gives reload and removeworld); a trailing space leaves an empty
     * last argument that matches everything, so addworld lists the known worlds in join order; an
     * unknown group, or an argument after list, gives no suggestions.
     */
    @Test
    void tabSuggestsSubcommandsGroupsAndWorlds() {
        run("join a world", "join b lobby");
        assertEquals("[reload, removeworld]\n[survival]\n[world, lobby]\n[world_nether, world_the_end]\n[]\n[]\n",
                run("tab psb RE", "tab psb deletegroup s", "tab psb addworld survival ",
                        "tab psb removeworld Survival world_", "tab psb removeworld nope ", "tab psb list x"));
    }
}
