/*
 * Keeps every player's name-tag team on every online player's scoreboard. Each team name encodes
 * the player's weight, and the team's prefix and suffix come from the group's tag data after
 * placeholder expansion. A timer and reload push all players to all boards, a join builds the
 * joiner's board and exchanges entries both ways, and disable moves every entry into an empty team
 * before deinitializing the scoreboard manager.
 */
package ru.melsalia.nametag.tab;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.melsalia.nametag.NameTag;
import ru.melsalia.nametag.Toggleable;
import ru.melsalia.nametag.config.Config;
import ru.melsalia.nametag.depend.depends.DependPlaceholderAPI;
import ru.melsalia.nametag.tab.scoreboard.ScoreboardManager;
import ru.melsalia.nametag.tab.scoreboard.data.Scoreboard;
import ru.melsalia.nametag.tab.scoreboard.data.Team;

public class TabManager implements Toggleable {

    private NameTag plugin;
    private WeightHandler weightHandler;

    public TabManager(NameTag plugin) {
        this.plugin = plugin;
        weightHandler = new WeightHandler(plugin);
    }

    @Override
    public void onEnable() {
        ScoreboardManager.init(plugin);
        // The first run is immediate, then it repeats every 20 server ticks.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers())
                updateTabPlayer(player, null);
        }, 0, 20);
    }

    @Override
    public void onReload() {
        for (Player player : Bukkit.getOnlinePlayers())
            updateTabPlayer(player, null);
    }

    @Override
    public void onDisable() {
        // удаляем тимы игроков
        for (Player source : Bukkit.getOnlinePlayers()) {
            source.setPlayerListHeaderFooter((BaseComponent) null, null);
            // Moves the source's entry on every board into a shared team with blank prefix and
            // suffix, dropping its weighted team.
            for (Player target : Bukkit.getOnlinePlayers())
                updateTabPlayer(target, source.getName(), "Tab_EMPTY", "", "");
        }
        ScoreboardManager.deinit();
    }

    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        sendPrivateBoard(player);
        updateTabPlayer(player, null);
        // The joiner's team goes to every board first; this loop then adds each online player, the
        // joiner included, to the joiner's own board.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers())
            updateTabPlayer(onlinePlayer, player);
    }

    public void onPlayerQuit(PlayerQuitEvent e) {
        weightHandler.removePlayer(e.getPlayer());
    }

    private void sendPrivateBoard(Player player) {
        ScoreboardManager.getNewScoreboard(player);
    }

    private void updateTabPlayer(Player source, Player target) {
        Config config = plugin.config();
        String sourceName = source.getName();

        TagData tagData = config.getTagData(plugin.getPlayerGroup(source));
        // Recomputed on every update so a group change moves the player to a new weight and team
        // name.
        long weight = weightHandler.updatePlayerWeight(source, tagData.getGroupName());

        String teamName = getTeamName(weight);
        String prefix = trim(setPlaceholders(source, tagData.getPrefix()), 64);
        String suffix = trim(setPlaceholders(source, tagData.getSuffix()), 64);

        // A null target broadcasts the source's team to every online board; otherwise only that
        // one board is updated.
        if (target == null)
            for (Player onlinePlayer : Bukkit.getOnlinePlayers())
                updateTabPlayer(onlinePlayer, sourceName, teamName, prefix, suffix);
        else updateTabPlayer(target, sourceName, teamName, prefix, suffix);
    }

    private void updateTabPlayer(Player target, String entry, String teamName, String prefix, String suffix) {
        Scoreboard scoreboard = ScoreboardManager.getScoreboard(target);
        Team oldTeam = scoreboard.getTeams().stream().filter(t -> t.getEntries().contains(entry)).findFirst().orElse(null);
        Team newTeam = scoreboard.getTeam(teamName).orElse(null);
        boolean teamChanged = oldTeam == null || newTeam == null || !oldTeam.getTeamName().equals(newTeam.getTeamName());
        if (newTeam == null) newTeam = scoreboard.addTeam(teamName);

        if (!suffix.equals(newTeam.getSuffix()))
            newTeam.setSuffix(suffix);
        if (!prefix.equals(newTeam.getPrefix())) {
            newTeam.setPrefix(prefix);
            // Team color is taken from the prefix's last color code.
            newTeam.setColor(getLastColor(prefix));
        }

        if (teamChanged)
            newTeam.addEntry(entry);
        // Weighted team names are unique per player, so the old team holds only this entry and is
        // removed whole once the entry moves.
        if (teamChanged && oldTeam != null)
            scoreboard.removeTeam(oldTeam.getTeamName());
    }

    private String getTeamName(long weight) {
        // Nine-digit zero padding keeps string order equal to numeric order, and subtracting from
        // 999999999 gives higher weights smaller names: weight 3001 gives Tab_999996998.
        return String.format("Tab_%09d", 999999999L - weight);
    }

    private ChatColor getLastColor(String text) {
        // colors has the form "§x§y...", so every second char from the end is a code
        String colors = ChatColor.getLastColors(text).trim();
        if (!colors.isEmpty())
            for (int i = colors.length() - 1; i >= 0; i -= 2) {
                ChatColor color = ChatColor.getByChar(colors.charAt(i));
                if (color != null && color.isColor())
                    return color;
            }
        return ChatColor.WHITE;
    }

    private String setPlaceholders(Player player, String text) {
        // Null when PlaceholderAPI is absent; the text is then used unexpanded.
        DependPlaceholderAPI depend = plugin.getDependencyManager().getPlaceholderAPI();
        if (depend != null)
            return depend.setPlaceholders(player, text);
        return text;
    }

    private String trim(String text, int limit) {
        if (limit < 0) throw new IllegalArgumentException("limit should be > 0");
        return text.substring(0, Math.min(limit, text.length()));
    }

}
