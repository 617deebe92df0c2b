// Stand-in for the Paper server, not the real one: it loads plug-ins, reads console lines and runs ticks.
package com.example.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Plays the server's part: its worlds, online players, commands and timers, driven from the console. */
public final class StandInServer {

    /**
     * Fixed at 20 here, where a Paper server takes the player limit from its server.properties.
     */
    public static final int MAX_PLAYERS = 20;
    public static final Map<String, World> WORLDS = new LinkedHashMap<>();
    public static final Map<String, StandInPlayer> PLAYERS = new LinkedHashMap<>();
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();
    public static final List<Runnable> TIMERS = new ArrayList<>();
    private static final List<JavaPlugin> PLUGINS = new ArrayList<>();

    /** The console holds every permission. */
    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    private StandInServer() {
    }

    /** Loads plugins/*.jar from the working folder, then reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        File plugins = new File("plugins");
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), plugins);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                handle(line);
            } catch (RuntimeException e) {
                // A server reports a failing line and goes on reading.
                e.printStackTrace();
            }
        }
        stop();
    }

    /** Creates the main class that plugin.yml names, gives it plugins/<name>/ and enables it. */
    @SuppressWarnings("unchecked")
    public static void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), commands.keySet());
        plugin.onEnable();
        PLUGINS.add(plugin);
    }

    /** Runs one console line. */
    public static void handle(String line) {
        String[] words = line.trim().split(" ");
        switch (words[0]) {
            case "join":
                World world = WORLDS.computeIfAbsent(words[2], name -> () -> name);
                StandInPlayer player = PLAYERS.get(words[1]);
                if (player == null) {
                    List<String> permissions = Arrays.asList(words).subList(3, words.length);
                    PLAYERS.put(words[1], new StandInPlayer(words[1], world, new HashSet<>(permissions)));
                } else {
                    player.world = world;
                }
                break;
            // Time moves only when a tick line is typed, and each counted tick runs every timer
            // once, where a Paper server ticks on its own about twenty times a second.
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    new ArrayList<>(TIMERS).forEach(Runnable::run);
                }
                break;
            case "board":
                if (PLAYERS.containsKey(words[1]) && PLAYERS.get(words[1]).scoreboard instanceof StandInBoard board) {
                    board.print(words[1]);
                } else {
                    System.out.println(words[1] + " has no sidebar");
                }
                break;
            case "as":
                dispatch(PLAYERS.get(words[1]), line.trim().substring(4 + words[1].length()), false);
                break;
            case "tab":
                // The line is not trimmed here: a trailing space stands for an empty last argument.
                dispatch(CONSOLE, line.substring(line.indexOf("tab ") + 4), true);
                break;
            default:
                dispatch(CONSOLE, line.trim(), false);
        }
    }

    private static void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = COMMANDS.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println("Unknown command");
        } else if (tab) {
            System.out.println(command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    /** Disables every plug-in, as the server does when it stops. */
    public static void stop() {
        PLUGINS.forEach(JavaPlugin::onDisable);
        PLUGINS.clear();
        COMMANDS.clear();
        TIMERS.clear();
    }
}
