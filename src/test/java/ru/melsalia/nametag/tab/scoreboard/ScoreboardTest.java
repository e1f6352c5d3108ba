/*
 * A board built for holder sends each packet through ProtocolLibrary's manager, which records it
 * on that player's received list, in order. received turns each packet into "name mode [fields]"
 * with the fields its kind carries, and the tests compare whole sequences. Other never gets a
 * board, so its empty list shows packets go only to the holder.
 */
package ru.melsalia.nametag.tab.scoreboard;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.StandInPlayer;
import org.junit.jupiter.api.Test;

import ru.melsalia.nametag.tab.scoreboard.data.Objective;
import ru.melsalia.nametag.tab.scoreboard.data.Score;
import ru.melsalia.nametag.tab.scoreboard.data.Scoreboard;
import ru.melsalia.nametag.tab.scoreboard.data.Team;
import ru.melsalia.nametag.tab.scoreboard.packet.server.PacketServerScoreboardObjective;

/**
 * The packets that a board's calls send, read back from its holder's client.
 */
class ScoreboardTest {

	private final StandInPlayer holder = new StandInPlayer("Holder");
	private final StandInPlayer other = new StandInPlayer("Other");
	private final Scoreboard board = new Scoreboard(holder);

	@Test
	void teamCallsSendTheirPacketsToTheHolderOnly() {
		Team red = board.addTeam("red", "[R] ", "!", "Alice");
		red.setDisplayName("Red team");
		red.setColor(ChatColor.RED);
		red.setCollisionRule(Team.CollisionRule.PUSH_OWN);
		red.setVisibilityRule(Team.VisibilityRule.HIDE_FOR_OTHER);
		red.setPrefixSuffix("<", ">");
		board.addTeam("blue").addEntry("Alice");
		board.removeTeam("red");
		// Each setter sends a full update, mode 2, carrying every current field and the player
		// list; a new team starts with option bits 1, visibility "always", collision "never" and
		// colour §r.
		assertEquals(asList(
				"red 0 [[Alice], , [R] , !, §r, always, never, 1]",
				"red 2 [[Alice], Red team, [R] , !, §r, always, never, 1]",
				"red 2 [[Alice], Red team, [R] , !, §c, always, never, 1]",
				"red 2 [[Alice], Red team, [R] , !, §c, always, pushOwnTeam, 1]",
				"red 2 [[Alice], Red team, [R] , !, §c, hideForOtherTeams, pushOwnTeam, 1]",
				"red 2 [[Alice], Red team, <, >, §c, hideForOtherTeams, pushOwnTeam, 1]",
				"blue 0 [null, , null, null, §r, always, never, 1]",
				"red 4 [[Alice], Red team, <, >, §c, hideForOtherTeams, pushOwnTeam, 1]",
				"blue 3 [[Alice], , null, null, §r, always, never, 1]",
				"red 1 [[], Red team, <, >, §c, hideForOtherTeams, pushOwnTeam, 1]"), received());
		assertTrue(other.getReceivedPackets().isEmpty());
	}

	@Test
	void addingAnEntryHoldsNoTeamWhileItWaitsForAnother() throws InterruptedException {
		Team red = board.addTeam("red");
		Team blue = board.addTeam("blue");
		Thread adder = new Thread(() -> red.addEntry("Alice"));
		synchronized (blue) {
			adder.start();
			// Spinning until the adder is BLOCKED ensures it is waiting on blue's monitor before
			// the setter starts.
			while (adder.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			// The add waits for blue; a call on red, as another add would make, must still go through.
			Thread setter = new Thread(() -> red.setPrefix("<"));
			setter.start();
			// The one-second join means a held lock on red fails the check through isAlive rather
			// than hanging the test.
			setter.join(1000);
			assertFalse(setter.isAlive());
		}
		// Once blue's monitor is released, the adder can finish.
		adder.join();
	}

	@Test
	void optionBitsChangeOnlyTheirOwnBit() {
		Team team = board.addTeam("team");
		List<Integer> bits = new ArrayList<>();
		team.setSeeFriendlyInvisibles(true);
		bits.add(last().getIntegers().read(1));
		team.setAllowFriendlyFire(false);
		bits.add(last().getIntegers().read(1));
		team.setSeeFriendlyInvisibles(false);
		bits.add(last().getIntegers().read(1));
		// From the starting value 1, adding 2 gives 3, clearing 1 gives 2 and clearing 2 gives 0.
		assertEquals(asList(3, 2, 0), bits);
	}

	@Test
	void rulesAreFoundByTheirExactPacketNames() {
		assertEquals(Team.CollisionRule.PUSH_OTHER, Team.CollisionRule.getByName("pushOtherTeams"));
		assertEquals(Team.VisibilityRule.HIDE_FOR_OWN, Team.VisibilityRule.getByName("hideForOwnTeam"));
		// Lookup goes by the exact client name, so an enum constant's own name or a different case
		// is rejected.
		assertThrows(IllegalArgumentException.class, () -> Team.CollisionRule.getByName("PUSH_OTHER"));
		assertThrows(IllegalArgumentException.class, () -> Team.VisibilityRule.getByName("Never"));
	}

	@Test
	void objectiveAndScoreCallsSendTheirPacketsToTheHolderOnly() {
		Objective objective = board.addObjective("kills", "Kills", Objective.Position.SIDEBAR);
		// Display sends the display-objective packet, whose strings and ints give "kills 1":
		// SIDEBAR arrives as position 1.
		objective.display();
		objective.setDisplayName("Top");
		objective.setHealthDisplay(PacketServerScoreboardObjective.HealthDisplay.HEARTS);
		Score score = objective.addScore("Alice", 5);
		score.setValue(7);
		objective.removeScore("Alice");
		objective.addScore("Bob", 1);
		// Removing the objective first sends REMOVE for the score still on it, Bob's, then the
		// objective's mode 1.
		board.removeObjective("kills");
		assertEquals(asList("kills 0 [Kills, INTEGER]", "kills 1 []", "kills 2 [Top, INTEGER]", "kills 2 [Top, HEARTS]",
				"Alice 5 [kills, CHANGE]", "Alice 7 [kills, CHANGE]", "Alice 7 [kills, REMOVE]", "Bob 1 [kills, CHANGE]",
				"Bob 1 [kills, REMOVE]", "kills 1 [Top, HEARTS]"), received());
		assertTrue(other.getReceivedPackets().isEmpty());
	}

	private PacketContainer last() {
		return holder.getReceivedPackets().get(holder.getReceivedPackets().size() - 1);
	}

	/**
	 * One line a packet that the holder's client received, with the fields of its kind.
	 */
	private List<String> received() {
		List<String> lines = new ArrayList<>();
		for (PacketContainer packet : holder.getReceivedPackets()) {
			List<Object> fields = new ArrayList<>();
			if (packet.getType() == PacketType.Play.Server.SCOREBOARD_TEAM)
				fields.addAll(asList(packet.getSpecificModifier(Collection.class).read(0), text(packet.getChatComponents().read(0)),
						text(packet.getChatComponents().read(1)), text(packet.getChatComponents().read(2)),
						packet.getEnumModifier(ChatColor.class, 6).read(0), packet.getStrings().read(1), packet.getStrings().read(2),
						packet.getIntegers().read(1)));
			if (packet.getType() == PacketType.Play.Server.SCOREBOARD_OBJECTIVE)
				fields.addAll(asList(text(packet.getChatComponents().read(0)),
						packet.getEnumModifier(PacketServerScoreboardObjective.HealthDisplay.class, 2).read(0)));
			if (packet.getType() == PacketType.Play.Server.SCOREBOARD_SCORE)
				fields.addAll(asList(packet.getStrings().read(1), packet.getScoreboardActions().read(0)));
			// Across kinds, string 0 and int 0 are the team or objective name and mode, the
			// score's entry and value, or the display's objective name and position.
			lines.add(packet.getStrings().read(0) + " " + packet.getIntegers().read(0) + " " + fields);
		}
		return lines;
	}

	private static String text(WrappedChatComponent component) {
		// Null stays null here, unlike NameTagTest's empty string, so the blue team's unset prefix
		// and suffix show as null.
		return component == null ? null : BaseComponent.toPlainText(ComponentSerializer.parse(component.getJson()));
	}

}
