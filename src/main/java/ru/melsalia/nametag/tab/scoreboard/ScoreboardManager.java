/*
 * Keeps one client-side Scoreboard per online player, keyed by player name in a static map, and
 * drops it when the player quits. init must run first, because it creates the map and registers
 * the quit listener. getScoreboard creates a board lazily, getNewScoreboard wipes and replaces it,
 * and deinit wipes every board at shutdown.
 */
package ru.melsalia.nametag.tab.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

import ru.melsalia.nametag.tab.scoreboard.data.Scoreboard;

public class ScoreboardManager implements Listener {

	private static Map<String, Scoreboard> playerScoreboardMap;

	public static void init(Plugin plugin) {
		ScoreboardManager.playerScoreboardMap = new ConcurrentHashMap<>();
		Bukkit.getPluginManager().registerEvents(new ScoreboardManager(), plugin);
	}

	public static void deinit() {
		// Removing while iterating works because these views wrap ConcurrentHashMap collections,
		// whose iterators never throw ConcurrentModificationException. Each removal sends the
		// holder its packets before the map is cleared.
		for (Scoreboard scoreboard : playerScoreboardMap.values()) {
			scoreboard.getObjectives().forEach(o -> scoreboard.removeObjective(o.getObjectiveName()));
			scoreboard.getTeams().forEach(t -> scoreboard.removeTeam(t.getTeamName()));
		}
		ScoreboardManager.playerScoreboardMap.clear();
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent e) {
		// This only forgets the board. No packets are sent, since the player is leaving.
		ScoreboardManager.playerScoreboardMap.remove(e.getPlayer().getName());
	}

	public static Scoreboard getScoreboard(final Player player) {
		Scoreboard scoreboard = playerScoreboardMap.get(player.getName());
		if (scoreboard == null) {
			scoreboard = new Scoreboard(player);
			playerScoreboardMap.put(player.getName(), scoreboard);
		}
		return scoreboard;
	}

	public static Scoreboard getNewScoreboard(final Player player) {
		// We have to clear the old scoreboard.
		Scoreboard oldBoard = playerScoreboardMap.get(player.getName());
		if (oldBoard != null) {
			oldBoard.getObjectives().forEach(o -> oldBoard.removeObjective(o.getObjectiveName()));
			oldBoard.getTeams().forEach(t -> oldBoard.removeTeam(t.getTeamName()));
		}
		Scoreboard scoreboard = new Scoreboard(player);
		playerScoreboardMap.put(player.getName(), scoreboard);
		return scoreboard;
	}

}
