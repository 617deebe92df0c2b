/*
 * Handles the /psb admin command and its tab completion by turning each subcommand into calls on
 * the plugin instance given to the constructor. Group edits go through the plugin's create, add,
 * remove and delete methods, which change its in-memory group map and write the config file;
 * reload and update re-read the config or rebuild sidebars. Every subcommand, help included, needs
 * the admin permission, and replies are section-sign colored chat lines. Tab completion reads the
 * same live group map and the server's world list, so suggestions follow the current state.
 */
package com.example.perworldscoreboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;

/**
 * The plugin's enable method registers one instance as both the executor and the tab completer for
 * psb.
 */
public class PSBCommand implements CommandExecutor, TabCompleter {

    private final PerWorldScoreboard plugin;

    public PSBCommand(PerWorldScoreboard plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The check comes before the argument switch, so even the help text needs the admin
        // permission.
        if (!sender.hasPermission("perworldscoreboard.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand names match case-insensitively, so "ReLoad" runs reload; any unknown name
        // falls through to the help text.
        switch (args[0].toLowerCase()) {
            case "reload":
                // Configs are reloaded before the update, so sidebars are rebuilt from the freshly
                // read maps rather than the old ones.
                plugin.loadConfigurations();
                plugin.updateAllPlayers();
                sender.sendMessage("§aConfig reloaded successfully!");
                break;

            case "creategroup":
                if (args.length < 2) {
                    sender.sendMessage("§cUsage: /psb creategroup <name> [world1] [world2] ...");
                    return true;
                }

                // Every argument after the name becomes a world, so "/psb creategroup lobby hub
                // spawn" stores group "lobby" with hub and spawn. With only a name the group
                // starts empty. The plugin lowercases the name and replaces any group already
                // stored under it.
                String groupName = args[1];
                // This ArrayList is put into the plugin's group map as the group's list, so later
                // addworld calls append to this same list.
                List<String> worlds = new ArrayList<>();
                for (int i = 2; i < args.length; i++) {
                    worlds.add(args[i]);
                }

                plugin.createGroup(groupName, worlds);
                sender.sendMessage("§aGroup '" + groupName + "' created!");
                if (!worlds.isEmpty()) {
                    sender.sendMessage("§eWorlds: " + String.join(", ", worlds));
                }
                break;

            case "addworld":
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /psb addworld <group> <world>");
                    return true;
                }

                // A false result covers two cases: the group is missing, or the world is already
                // in it. The group map tells them apart.
                if (plugin.addWorldToGroup(args[1], args[2])) {
                    sender.sendMessage("§aWorld '" + args[2] + "' added to group '" + args[1] + "'!");
                } else if (plugin.getGroups().containsKey(args[1].toLowerCase())) {
                    sender.sendMessage("§cWorld '" + args[2] + "' is already in group '" + args[1] + "'!");
                } else {
                    sender.sendMessage("§cGroup '" + args[1] + "' not found!");
                }
                break;

            case "removeworld":
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /psb removeworld <group> <world>");
                    return true;
                }

                // The plugin removes the world by exact match, so "Nether" does not remove
                // "nether". A false result covers both a missing group and a world not in it.
                if (plugin.removeWorldFromGroup(args[1], args[2])) {
                    sender.sendMessage("§aWorld '" + args[2] + "' removed from group '" + args[1] + "'!");
                } else {
                    sender.sendMessage("§cGroup not found or world not in group!");
                }
                break;

            case "deletegroup":
                if (args.length < 2) {
                    sender.sendMessage("§cUsage: /psb deletegroup <name>");
                    return true;
                }

                if (plugin.deleteGroup(args[1])) {
                    sender.sendMessage("§aGroup '" + args[1] + "' deleted!");
                } else {
                    sender.sendMessage("§cGroup '" + args[1] + "' not found!");
                }
                break;

            case "list":
                listInfo(sender);
                break;

            case "update":
                // A player rebuilds only their own board, and any other sender rebuilds
                // everyone's. The plugin skips players without the use permission, but the
                // confirmation is sent either way.
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    plugin.updatePlayerScoreboard(player);
                    sender.sendMessage("§aYour scoreboard updated!");
                } else {
                    plugin.updateAllPlayers();
                    sender.sendMessage("§aAll scoreboards updated!");
                }
                break;

            default:
                sendHelp(sender);
                break;
        }

        // Always true, so Bukkit never prints the command's usage string; each error path sends
        // its own message instead.
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§6====== PerWorldScoreboard Help ======");
        sender.sendMessage("§e/psb reload §7- Reload configuration");
        sender.sendMessage("§e/psb creategroup <name> [worlds...] §7- Create group");
        sender.sendMessage("§e/psb addworld <group> <world> §7- Add world to group");
        sender.sendMessage("§e/psb removeworld <group> <world> §7- Remove world from group");
        sender.sendMessage("§e/psb deletegroup <name> §7- Delete group");
        sender.sendMessage("§e/psb list §7- List all groups and worlds");
        sender.sendMessage("§e/psb update §7- Force update scoreboard");
    }

    /**
     * Both sections print map keys, which the plugin stores lowercased, so names may differ in
     * case from how they were typed or written in the file.
     */
    private void listInfo(CommandSender sender) {
        Map<String, List<String>> groups = plugin.getGroups();

        sender.sendMessage("§6====== Groups ======");
        if (groups.isEmpty()) {
            sender.sendMessage("§eNo groups created yet!");
        } else {
            // Groups come out in HashMap order, not in the order of the config file.
            for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
                sender.sendMessage("§e" + entry.getKey() + ": §f" + String.join(", ", entry.getValue()));
            }
        }

        sender.sendMessage("");
        sender.sendMessage("§6====== Configured Worlds ======");
        Map<String, ScoreboardConfig> worlds = plugin.getWorldScoreboards();
        if (worlds.isEmpty()) {
            sender.sendMessage("§eNo specific worlds configured!");
        } else {
            for (String world : worlds.keySet()) {
                sender.sendMessage("§e- §f" + world);
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The typed prefix is lowercased and the names are all lowercase, so "RE" offers
            // reload and removeworld.
            return Arrays.asList("reload", "creategroup", "addworld", "removeworld", "deletegroup", "list", "update")
                    .stream()
                    .filter(cmd -> cmd.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        if (args.length == 2) {
            switch (args[0].toLowerCase()) {
                case "addworld":
                case "removeworld":
                case "deletegroup":
                    // Group keys are stored lowercased, so lowercasing the typed prefix lets "LOB"
                    // complete to "lobby".
                    return plugin.getGroups().keySet().stream()
                            .filter(g -> g.startsWith(args[1].toLowerCase()))
                            .collect(Collectors.toList());
            }
        }

        if (args.length == 3) {
            if (args[0].toLowerCase().equals("addworld")) {
                // Every loaded world is offered, including worlds already in the group.
                return Bukkit.getWorlds().stream()
                        .map(WorldInfo::getName)
                        .filter(w -> w.toLowerCase().startsWith(args[2].toLowerCase()))
                        .collect(Collectors.toList());
            }
            if (args[0].toLowerCase().equals("removeworld")) {
                // The typed group is lowercased to match the stored keys. Suggestions keep each
                // world's stored case, which is what the exact-match removal needs.
                List<String> worlds = plugin.getGroups().get(args[1].toLowerCase());
                if (worlds != null) {
                    return worlds.stream()
                            .filter(w -> w.toLowerCase().startsWith(args[2].toLowerCase()))
                            .collect(Collectors.toList());
                }
            }
        }

        // An empty list rather than null, so Bukkit offers nothing instead of its default
        // player-name completion.
        return new ArrayList<>();
    }
}
