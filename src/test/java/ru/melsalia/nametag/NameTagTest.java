/*
 * Each test builds a new server through load or start, with its own data folder under
 * target/servers and a Vault provider that reads the shared groups map. Players join through join,
 * so their groups are in place before they connect. Results are checked by replaying what each
 * client received: Client rebuilds that client's teams and each entry's team, and tag renders one
 * entry as "team prefix|COLOUR|suffix".
 */
package ru.melsalia.nametag;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.StandInPlayer;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import ru.melsalia.nametag.config.Lang;
import ru.melsalia.nametag.tab.WeightHandler;
import ru.melsalia.nametag.tab.scoreboard.ScoreboardManager;
import ru.melsalia.nametag.tab.scoreboard.data.Scoreboard;

/**
 * Runs NameTag as the stand-in server loads it and checks what each player's client received.
 */
class NameTagTest {

    /**
     * Text before %player% becomes the prefix and text after it the suffix. The asserted colour is
     * the prefix's last colour code, with format codes such as §l passed over: §6§l gives GOLD,
     * and no code gives WHITE.
     */
    private static final String GROUPS = "groups:\n  vip: \"§6§l[VIP] %player%\"\n  mod: \"[Mod] %player%\"\n"
            + "  admin: \"§c[Admin] %player% §7*\"\n";

    // A player missing here makes the Vault provider throw.
    private final Map<String, String[]> groups = new HashMap<>();
    private StandInServer server;
    private NameTag plugin;

    @Test
    void pluginYmlIsWrittenFromTheAnnotations() throws Exception {
        // The generated plugin.yml is compared through the loaded map's toString, so key order and
        // every value must match exactly.
        try (InputStream in = NameTag.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            assertEquals("{name=NameTag, version=1.1, main=ru.melsalia.nametag.NameTag, author=ExampleAuthor, "
                    + "depend=[ProtocolLib, Vault], softdepend=[PlaceholderAPI], commands={nametag={aliases=[nt]}}, "
                    + "api-version=1.13}", new Yaml().load(in).toString());
        }
    }

    @Test
    void enableSavesDefaultsAndRefreshesAtOnceThenEverySecond() throws Exception {
        load();
        // Alice joins before enable, so the first refresh must also tag players who were already
        // online.
        StandInPlayer alice = join("Alice", "vip");
        server.enablePlugin(plugin);
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "lang.yml").isFile());
        server.tick(1);
        // With the default config, the first vip player is Tab_999997999, with prefix "§6[VIP] §e"
        // and colour YELLOW.
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(alice, "Alice"));
        // An unchanged tag sends nothing more.
        int packets = alice.getReceivedPackets().size();
        server.tick(20);
        assertEquals(packets, alice.getReceivedPackets().size());
        groups.put("Alice", new String[] {"admin"});
        // Ticks so far are 1 + 20 + 19 = 40, and refreshes run on ticks 1, 21 and 41, so the group
        // change appears only after the next tick.
        server.tick(19);
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(alice, "Alice"));
        server.tick(1);
        assertEquals("Tab_999996999 §c[Admin] |RED| §7*", tag(alice, "Alice"));
        // Alice's old team must have been removed on her client, not just left behind.
        assertFalse(new Client(alice).teams.containsKey("Tab_999997999"));
        // The change of group freed the vip slot.
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(join("Bob", "vip"), "Bob"));
    }

    @Test
    void everyClientShowsEachPlayersLastConfigGroup() throws Exception {
        start("config.yml", GROUPS);
        // Alice has both admin and vip and gets admin, the later of the two in GROUPS. Erin joins
        // through server.join, so she has no map entry and the provider throws for her. Like Dave,
        // she still gets a RESET team.
        List<StandInPlayer> players = asList(join("Alice", "admin", "vip"), join("Bob", "vip"), join("Carol", "mod"),
                join("Dave"), server.join("Erin"));
        for (StandInPlayer viewer : players) {
            List<String> tags = new ArrayList<>();
            // Names are listed out of join order, and the expected tags run from the highest group
            // down, so each viewer must map every name to the right team.
            for (String name : asList("Alice", "Carol", "Bob", "Erin", "Dave"))
                tags.add(tag(viewer, name));
            assertEquals(asList("Tab_999996999 §c[Admin] |RED| §7*", "Tab_999997999 [Mod] |WHITE|",
                    "Tab_999998999 §6§l[VIP] |GOLD|", "Tab_999999998 |RESET|", "Tab_999999999 |RESET|"), tags);
        }
    }

    @Test
    void joinTagsBothWaysAndQuitFreesTheSlotAndDropsTheBoard() throws Exception {
        start();
        // A board left under the joiner's name is replaced by a fresh one.
        ScoreboardManager.getScoreboard(new StandInPlayer("Alice")).addTeam("Stale");
        StandInPlayer alice = join("Alice", "vip");
        assertFalse(ScoreboardManager.getScoreboard(alice).getTeam("Stale").isPresent());
        Scoreboard aliceBoard = ScoreboardManager.getScoreboard(alice);
        StandInPlayer bob = join("Bob", "vip");
        // The second vip player to join takes the next slot down, Tab_999997998, and each player's
        // client shows the other's tag.
        assertEquals("Tab_999997998 §6[VIP] §e|YELLOW|", tag(alice, "Bob"));
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(bob, "Alice"));
        // Quitting drops Alice's board, so a later getScoreboard hands out another object.
        server.quit(alice);
        assertNotSame(aliceBoard, ScoreboardManager.getScoreboard(alice));
        // Carol takes Tab_999997999, the slot Alice's quit freed.
        join("Carol", "vip");
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(bob, "Carol"));
    }

    @Test
    void placeholdersExpandOnlyWithPlaceholderAPIAndAreCutTo64() throws Exception {
        String text = String.join("", Collections.nCopies(70, "x"));
        // Each pass loads a fresh server and data folder, so the PlaceholderAPI mark from the
        // second pass cannot leak into the first.
        for (boolean placeholderAPI : new boolean[] {false, true}) {
            load("config.yml", "groups:\n  vip: \"<%player_name%>" + text + "%player%\"\n");
            // The mark is set before enable so the plugin sees PlaceholderAPI while it enables.
            if (placeholderAPI) server.markEnabled("PlaceholderAPI");
            server.enablePlugin(plugin);
            // Without PlaceholderAPI the 15 characters of "<%player_name%>" plus 70 x's make 85,
            // cut to 64, i.e. 49 x's. With it, "<Alice>" takes 7 characters, leaving 57 x's; the
            // suffix after %player% is empty.
            String prefix = ((placeholderAPI ? "<Alice>" : "<%player_name%>") + text).substring(0, 64);
            assertEquals("Tab_999998999 " + prefix + "|WHITE|", tag(join("Alice", "vip"), "Alice"));
        }
    }

    @Test
    void reloadNeedsTheAdminPermissionAndRereadsBothFiles() throws Exception {
        start();
        // Alice joins through server.join to get nametag.admin, so her groups are set here by
        // hand.
        groups.put("Alice", new String[] {"vip"});
        StandInPlayer alice = server.join("Alice", "nametag.admin");
        StandInPlayer bob = join("Bob", "vip");
        // Both files are rewritten before any command, so only a successful reload can show the
        // new vip prefix and the "Done." reply.
        write("config.yml", "groups:\n  vip: \"§b%player%\"\n");
        write("lang.yml", "command.reload: Done.\n");
        server.dispatchCommand(bob, "nt reload");
        server.dispatchCommand(alice, "nametag");
        server.dispatchCommand(alice, "nt fly");
        // Bob's refused reload and Alice's wrong arguments leave the old tag in place.
        assertEquals("Tab_999997999 §6[VIP] §e|YELLOW|", tag(bob, "Alice"));
        server.dispatchCommand(alice, "nt reload");
        assertEquals(asList("§cYou may not use this command."), bob.getMessages());
        // The label in each reply follows what was typed: "/nametag" for the bare command, "/nt"
        // for "nt fly".
        assertEquals(asList("§eUsage: /nametag reload", "§cUnknown argument fly. Usage: /nt reload", "Done."),
                alice.getMessages());
        assertEquals("Tab_999997999 §b|AQUA|", tag(bob, "Alice"));
    }

    @Test
    void langTakesWholeIdsAndFillsPlaceholdersInOrder() throws Exception {
        // "a.b" is one top-level key, so a lookup that split on the dot would miss it.
        start("lang.yml", "a.b: \"{x} and {y}\"\nempty: \"\"\n");
        Lang lang = plugin.lang();
        // Placeholders are filled left to right, so a value can feed a later one: "{x} and {y}"
        // becomes "{y} and {y}", then "2 and 2".
        assertEquals("2 and 2", lang.msg("a.b", "{x} {y}", "{y}", 2));
        // One placeholder with two values makes the counts differ, which msg rejects.
        assertThrows(IllegalArgumentException.class, () -> lang.msg("a.b", "{x}", 1, 2));
        assertEquals("§4[missing]§r", lang.msg("missing"));
        StandInPlayer alice = join("Alice");
        lang.sendMessage(alice, "empty");
        // Even with counts that msg rejects, an empty message neither throws nor sends anything.
        lang.sendMessage(alice, "empty", "{x}", 1, 2);
        assertEquals(Collections.emptyList(), alice.getMessages());
    }

    @Test
    void disableClearsHeadersAndTearsDownEveryBoard() throws Exception {
        start();
        List<StandInPlayer> players = asList(join("Alice", "vip"), join("Bob"));
        // Only Alice has a header and footer, yet both players must read back cleared ones.
        players.get(0).setPlayerListHeaderFooter(new TextComponent("Header"), new TextComponent("Footer"));
        server.disablePlugin(plugin);
        for (StandInPlayer viewer : players) {
            assertArrayEquals(new BaseComponent[2], viewer.getPlayerListHeaderFooter());
            List<String> moved = new ArrayList<>();
            // A mode 3 packet to Tab_EMPTY moves entries into an empty team; every viewer must get
            // Alice and Bob moved there, in join order.
            for (PacketContainer packet : viewer.getReceivedPackets())
                if (packet.getStrings().read(0).equals("Tab_EMPTY") && packet.getIntegers().read(0) == 3)
                    moved.addAll(players(packet));
            assertEquals(asList("Alice", "Bob"), moved);
            // No team left on the replayed client means every team got a removal packet.
            assertTrue(new Client(viewer).teams.isEmpty());
        }
    }

    @Test
    void weightGroupTakesTheLowestFreeSlotUntilNoneIsLeft() {
        // Group 2 hands out weights from 2000 to 2999, one per player, so p0 gets 2000 and p999
        // gets 2999, and the thousand slots are then all full.
        WeightHandler.WeightGroup group = new WeightHandler.WeightGroup(2);
        for (int i = 0; i < 1000; i++)
            group.addPlayer("p" + i);
        assertEquals(2999, group.getPlayerWeight("p999"));
        assertThrows(IllegalStateException.class, () -> group.addPlayer("late"));
        group.removePlayer("p5");
        group.removePlayer("p3");
        // The lowest free slot wins: p3's 2003 is taken before p5's 2005.
        group.addPlayer("late");
        assertEquals(2003, group.getPlayerWeight("late"));
        // A player who was removed has no weight, so asking for one throws.
        assertThrows(IllegalStateException.class, () -> group.getPlayerWeight("p5"));
    }

    /**
     * Loads NameTag on a fresh stand-in server, with a new data folder under target/ that holds the
     * given files (name, text, ...).
     */
    private void load(String... files) throws Exception {
        // Resetting Bukkit first means no players, plugins or providers carry over from an earlier
        // test.
        Bukkit.reset();
        server = Bukkit.server();
        server.register(Permission.class, new Permission() {
            @Override
            public String[] getPlayerGroups(Player player) {
                if (!groups.containsKey(player.getName())) throw new IllegalStateException("No such user.");
                return groups.get(player.getName());
            }
        });
        Path servers = Files.createDirectories(Paths.get("target", "servers"));
        // A new temp directory on each load gives every server an empty data folder, so the
        // defaults are written again.
        plugin = (NameTag) server.load(Files.createTempDirectory(servers, "plugins").toFile());
        // Files come in name, text pairs, so i steps by two.
        for (int i = 0; i < files.length; i += 2)
            write(files[i], files[i + 1]);
    }

    private void start(String... files) throws Exception {
        load(files);
        server.enablePlugin(plugin);
    }

    private void write(String fileName, String text) throws Exception {
        // Before enable the data folder may not exist yet.
        Files.createDirectories(plugin.getDataFolder().toPath());
        Files.write(new File(plugin.getDataFolder(), fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private StandInPlayer join(String name, String... playerGroups) {
        // Groups go in the map before the join, so the provider already has them when the plugin
        // first asks.
        groups.put(name, playerGroups);
        return server.join(name);
    }

    /**
     * The entry's team, prefix, colour and suffix on the viewer's client; null when it is in none.
     */
    private static String tag(StandInPlayer viewer, String entry) {
        Client client = new Client(viewer);
        // An entry in no team gives a null key, and HashMap.get(null) then returns null here.
        PacketContainer team = client.teams.get(client.teamOf.get(entry));
        if (team == null) return null;
        // Chat components 1 and 2 are the prefix and suffix and enum field 6 is the colour,
        // matching the indexes PacketServerScoreboardTeam writes.
        return team.getStrings().read(0) + " " + text(team.getChatComponents().read(1)) + "|"
                + team.getEnumModifier(ChatColor.class, 6).read(0).name() + "|" + text(team.getChatComponents().read(2));
    }

    private static String text(WrappedChatComponent component) {
        return component == null ? "" : BaseComponent.toPlainText(ComponentSerializer.parse(component.getJson()));
    }

    @SuppressWarnings("unchecked")
    private static Collection<String> players(PacketContainer packet) {
        Collection<String> players = packet.getSpecificModifier(Collection.class).read(0);
        // A team created without entries carries a null collection, as ScoreboardTest's "blue 0
        // [null, ...]" line shows.
        return players == null ? Collections.<String>emptyList() : players;
    }

    /**
     * The teams on one client, from the team packets it received, replayed in order.
     */
    private static class Client {

        private final Map<String, PacketContainer> teams = new HashMap<>();
        private final Map<String, String> teamOf = new HashMap<>();

        Client(StandInPlayer player) {
            for (PacketContainer packet : player.getReceivedPackets()) {
                String team = packet.getStrings().read(0);
                int mode = packet.getIntegers().read(0);
                // Create and update both store the whole packet, so the latest one holds the
                // team's current prefix, suffix and colour.
                if (mode == 0 || mode == 2) teams.put(team, packet);
                if (mode == 1) {
                    teams.remove(team);
                    // A removed team takes its entries with it, so tag then finds no team for
                    // them.
                    teamOf.values().removeIf(team::equals);
                }
                // A create packet carries the team's first entries, just as a mode 3 packet adds
                // more.
                if (mode == 0 || mode == 3) players(packet).forEach(name -> teamOf.put(name, team));
                // The two-argument remove unmaps a name only while it still points at this team,
                // so an entry that already moved elsewhere stays.
                if (mode == 4) players(packet).forEach(name -> teamOf.remove(name, team));
            }
        }

    }

}
