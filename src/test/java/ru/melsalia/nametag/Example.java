/*
 * Each argument is read as a name with its comma-separated groups, and those groups are served
 * through Vault. NameTag is then loaded and enabled, the players join and 20 ticks run. The
 * program prints each player's teams and packet count, each reply to /nt reload, and how many
 * teams remain on each board after the plugin is disabled. Boards are gathered before the reload
 * so the last loop reads the same objects the players had.
 */
package ru.melsalia.nametag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.StandInPlayer;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.melsalia.nametag.tab.scoreboard.ScoreboardManager;
import ru.melsalia.nametag.tab.scoreboard.data.Scoreboard;
import ru.melsalia.nametag.tab.scoreboard.data.Team;

/**
 * Plays the server's part once: NameTag loads with its data folder at plugins/NameTag, the players
 * named as Name=group,group join, a second of ticks passes, each runs "nt reload", and NameTag is
 * disabled. Players of the group admin hold nametag.admin.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Map<String, String[]> groups = new LinkedHashMap<>();
        for (String arg : args) {
            // Splitting with limit 2 keeps everything after the first "=" as groups:
            // "Alice=admin,vip" gives Alice with [admin, vip], and a bare "Dave" gives an empty
            // array.
            String[] nameGroups = arg.split("=", 2);
            groups.put(nameGroups[0], nameGroups.length > 1 ? nameGroups[1].split(",") : new String[0]);
        }
        StandInServer server = Bukkit.server();
        server.register(Permission.class, new Permission() {
            @Override
            public String[] getPlayerGroups(Player player) {
                // Every joined player comes from this map, so the lookup finds each of them.
                return groups.get(player.getName());
            }
        });
        JavaPlugin plugin = server.load(new File("plugins"));
        server.enablePlugin(plugin);

        List<StandInPlayer> players = new ArrayList<>();
        groups.forEach((name, playerGroups) -> players.add(Arrays.asList(playerGroups).contains("admin")
                ? server.join(name, "nametag.admin") : server.join(name)));
        // Twenty ticks give the tab refresh time to run; NameTagTest shows it runs on the first
        // tick and then every 20.
        server.tick(20);

        List<Scoreboard> boards = new ArrayList<>();
        for (StandInPlayer player : players) {
            // Each board is kept in the list so the final loop counts teams on this object, not on
            // whatever the manager hands out after disable.
            Scoreboard board = ScoreboardManager.getScoreboard(player);
            boards.add(board);
            System.out.println("Tab list of " + player.getName() + ":");
            // Team names fall as weight rises, so sorting by name lists the highest group first,
            // e.g. Tab_999996999 for admin before Tab_999997999.
            board.getTeams().stream().sorted(Comparator.comparing(Team::getTeamName)).forEach(team -> team.getEntries()
                    .forEach(entry -> System.out.printf("  %-8s %s prefix '%s' colour %s suffix '%s'%n", entry, team.getTeamName(),
                            team.getPrefix().replace('§', '&'), team.getColor().name(), team.getSuffix().replace('§', '&'))));
            System.out.println("  (" + player.getReceivedPackets().size() + " packets received)");
        }
        for (StandInPlayer player : players) {
            server.dispatchCommand(player, "nt reload");
            System.out.println(player.getName() + " ran /nt reload: " + player.getMessages().get(0).replace('§', '&'));
        }
        server.disablePlugin(plugin);
        for (int i = 0; i < players.size(); i++)
            System.out.println("Teams left on " + players.get(i).getName() + "'s board after disable: " + boards.get(i).getTeams().size());
    }

}
