/*
 * Mirrors one team on a single player's client: its texts, rules, colour, option bits and member
 * entries. Every setter updates the packet template and sends an update. Scoreboard.addTeam builds
 * a team and sends the create packet, addEntry and removeEntry send member-only add and remove
 * packets, and Scoreboard.removeTeam sends the removal. Setters and senders lock on the team. Each
 * member packet sets the single player on a clone, leaving the template's full list intact.
 * Equality and hashing use only the team name.
 */
package ru.melsalia.nametag.tab.scoreboard.data;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;

import ru.melsalia.nametag.tab.scoreboard.packet.server.PacketServerScoreboardTeam;

/**
 * A team that exists only on the holder's client. teamPacket is the template cloned for each send;
 * it keeps the name, texts, rules, colour, option bits and the full member list.
 */
public class Team {

	private Scoreboard scoreboard;

	private String teamName;
	private String displayName;
	private String prefix;
	private String suffix;
	/**
	 * Guarded by this team's lock; teamPacket's player list is rebuilt from it after every change.
	 */
	private Set<String> entries;
	private CollisionRule collisionRule;
	private VisibilityRule visibilityRule;
	private ChatColor color;
	private boolean allowFriendlyFire;
	private boolean canSeeFriendlyInvisibles;
	/**
	 * The setters for the two booleans keep this in step with them; the defaults give 1.
	 */
	private int packOptionData;

	private PacketServerScoreboardTeam teamPacket;

	/**
	 * The defaults are written into the template here, so a team built by the one-name constructor
	 * sends them in its create packet.
	 */
	protected Team(final Scoreboard scoreboard, final String teamName) {
		this.scoreboard = scoreboard;
		this.teamName = teamName;
		this.displayName = "";
		this.prefix = "";
		this.suffix = "";
		this.entries = new HashSet<>();
		this.collisionRule = CollisionRule.NEVER;
		this.visibilityRule = VisibilityRule.ALWAYS;
		this.color = ChatColor.RESET;
		this.allowFriendlyFire = true;
		this.canSeeFriendlyInvisibles = false;

		// Bit 0x01: friendly fire, bit 0x02: see friendly invisibles.
		this.packOptionData = 0;
		if (allowFriendlyFire) {
			packOptionData |= 0x01;
		}
		if (canSeeFriendlyInvisibles) {
			packOptionData |= 0x02;
		}

		this.teamPacket = new PacketServerScoreboardTeam();
		this.teamPacket.setName(teamName);
		this.teamPacket.setDisplayName(WrappedChatComponent.fromText(displayName));
		this.teamPacket.setNameTagVisibility(visibilityRule.getName());
		this.teamPacket.setCollisionRule(collisionRule.getName());
		this.teamPacket.setColor(color);
		this.teamPacket.setPackOptionData(packOptionData);
	}

	protected Team(final Scoreboard scoreboard, final String teamName, final String prefix, final String suffix) {
		// Delegation runs first, then prefix and suffix replace the empty defaults in both the
		// fields and the template.
		this(scoreboard, teamName);
		this.suffix = suffix;
		this.prefix = prefix;
		this.teamPacket.setPrefix(WrappedChatComponent.fromText(prefix));
		this.teamPacket.setSuffix(WrappedChatComponent.fromText(suffix));
	}

	protected Team(final Scoreboard scoreboard, final String teamName, final String prefix, final String suffix, final String entry) {
		this(scoreboard, teamName, prefix, suffix);
		this.entries.add(entry);
		// The template's member list holds just this entry, so the create packet sent by addTeam
		// already carries it.
		this.teamPacket.setPlayers(Arrays.asList(entry));
	}

	public Scoreboard getBoard() {
		return scoreboard;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Note: Returned set of entries is immutable!
	 */
	public Set<String> getEntries() {
		return Collections.unmodifiableSet(entries);
	}

	public CollisionRule getCollisionRule() {
		return collisionRule;
	}

	public VisibilityRule getVisibilityRule() {
		return visibilityRule;
	}

	public ChatColor getColor() {
		return color;
	}

	public boolean canSeeFriendlyInvisibles() {
		return canSeeFriendlyInvisibles;
	}

	public boolean allowFriendlyFire() {
		return allowFriendlyFire;
	}

	/**
	 * Each setter stores the field, updates the template, then sends the update, so the clone that
	 * is sent carries the new value.
	 */
	public synchronized void setDisplayName(String displayName) {
		this.displayName = displayName;
		this.teamPacket.setDisplayName(WrappedChatComponent.fromText(displayName));
		sendUpdatePacket();
	}

	public synchronized void setPrefix(String prefix) {
		this.prefix = prefix;
		this.teamPacket.setPrefix(WrappedChatComponent.fromText(prefix));
		sendUpdatePacket();
	}

	public synchronized void setSuffix(String suffix) {
		this.suffix = suffix;
		this.teamPacket.setSuffix(WrappedChatComponent.fromText(suffix));
		sendUpdatePacket();
	}

	public synchronized void setPrefixSuffix(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.teamPacket.setPrefix(WrappedChatComponent.fromText(prefix));
		this.teamPacket.setSuffix(WrappedChatComponent.fromText(suffix));
		sendUpdatePacket();
	}

	/**
	 * The rule must be non-null, since its name goes straight into the template.
	 */
	public synchronized void setCollisionRule(CollisionRule rule) {
		this.collisionRule = rule;
		this.teamPacket.setCollisionRule(rule.getName());
		sendUpdatePacket();
	}

	public synchronized void setVisibilityRule(VisibilityRule rule) {
		this.visibilityRule = rule;
		this.teamPacket.setNameTagVisibility(rule.getName());
		sendUpdatePacket();
	}

	public synchronized void setColor(ChatColor color) {
		this.color = color;
		this.teamPacket.setColor(color);
		sendUpdatePacket();
	}

	public synchronized void setSeeFriendlyInvisibles(boolean canSeeFriendlyInvisibles) {
		this.canSeeFriendlyInvisibles = canSeeFriendlyInvisibles;
		// Only bit 0x02 changes. For example, from the default 1, true gives 1 | 2 = 3, and false
		// then gives 3 & ~2 = 1.
		this.packOptionData = (this.canSeeFriendlyInvisibles) ? (packOptionData | 0x02) : (packOptionData & ~0x02);
		teamPacket.setPackOptionData(packOptionData);
		sendUpdatePacket();
	}

	public synchronized void setAllowFriendlyFire(boolean allowFriendlyFire) {
		this.allowFriendlyFire = allowFriendlyFire;
		// Only bit 0x01 changes. For example, from 3, false gives 3 & ~1 = 2, keeping the
		// invisibles bit.
		this.packOptionData = (this.allowFriendlyFire) ? (packOptionData | 0x01) : (packOptionData & ~0x01);
		teamPacket.setPackOptionData(packOptionData);
		sendUpdatePacket();
	}

	public void addEntry(String entryName) {
		// An entry may belong to only one team on this board. It is removed from every team first,
		// including this one, each sending its own removal packet. Re-adding a current member
		// therefore sends a remove packet and then an add packet. This team's lock is taken only
		// after that, so two adds on one board never wait for each other's team.
		scoreboard.getTeams().forEach(t -> t.removeEntry(entryName));
		synchronized (this) {
			// If the entry is already in the set, neither the template nor the client changes.
			boolean added = entries.add(entryName);
			if (!added) {
				return;
			}
			// A fresh copy is used, so the template's list is not the live set and a later change
			// to entries does not alter it.
			teamPacket.setPlayers(new ArrayList<>(entries));
			sendPlayersAddedPacket(entryName);
		}
	}

	public synchronized void removeEntry(String entryName) {
		// addEntry calls this for every team on the board, so a name absent here must return
		// quietly without a packet.
		boolean removed = entries.remove(entryName);
		if (!removed) {
			return;
		}
		teamPacket.setPlayers(new ArrayList<>(entries));
		sendPlayersRemovedPacket(entryName);
	}

	// Packet trigger.

	protected synchronized void sendCreatePacket() {
		PacketServerScoreboardTeam packet = teamPacket.shallowClone();
		packet.setMode(0);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendRemovePacket() {
		PacketServerScoreboardTeam packet = teamPacket.shallowClone();
		packet.setMode(1);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendUpdatePacket() {
		PacketServerScoreboardTeam packet = teamPacket.shallowClone();
		packet.setMode(2);
		packet.send(scoreboard.getHolder());
	}

	/**
	 * Called under the team lock from addEntry, after the template's list already includes the
	 * entry.
	 */
	protected synchronized void sendPlayersAddedPacket(String added) {
		PacketServerScoreboardTeam packet = teamPacket.shallowClone();
		packet.setMode(3);
		// Only the new name is sent, while teamPacket keeps the full list for later sends.
		packet.setPlayers(Arrays.asList(added));
		packet.send(scoreboard.getHolder());
	}

	/**
	 * Called from removeEntry after the entry has left both the set and the template's list.
	 */
	protected synchronized void sendPlayersRemovedPacket(String removed) {
		PacketServerScoreboardTeam packet = teamPacket.shallowClone();
		packet.setMode(4);
		packet.setPlayers(Arrays.asList(removed));
		packet.send(scoreboard.getHolder());
	}

	public enum CollisionRule {

		/**
		 * These strings are what setCollisionRule puts into the packet.
		 */
		ALWAYS("always"), PUSH_OTHER("pushOtherTeams"), PUSH_OWN("pushOwnTeam"), NEVER("never");

		private String name;

		CollisionRule(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Matches the exact, case-sensitive packet string, not the constant name.
		 * getByName("pushOwnTeam") returns PUSH_OWN, while "PUSH_OWN" or null throws
		 * IllegalArgumentException.
		 */
		public static CollisionRule getByName(String name) {
			for (CollisionRule rule : CollisionRule.values()) {
				if (rule.getName().equals(name)) {
					return rule;
				}
			}
			throw new IllegalArgumentException("CollisionRule " + name + " does not exist!");
		}
	}

	public enum VisibilityRule {

		ALWAYS("always"), HIDE_FOR_OTHER("hideForOtherTeams"), HIDE_FOR_OWN("hideForOwnTeam"), NEVER("never");

		private String name;

		VisibilityRule(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Same lookup as CollisionRule.getByName; for example, "hideForOtherTeams" gives
		 * HIDE_FOR_OTHER.
		 */
		public static VisibilityRule getByName(String name) {
			for (VisibilityRule rule : VisibilityRule.values()) {
				if (rule.getName().equals(name)) {
					return rule;
				}
			}
			throw new IllegalArgumentException("VisibilityRule " + name + " does not exist!");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equals depend only on the name, so two teams with the same name on different
		// boards are equal.
		result = prime * result + ((teamName == null) ? 0 : teamName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Team other = (Team) obj;
		if (teamName == null) {
			if (other.teamName != null)
				return false;
		} else if (!teamName.equals(other.teamName))
			return false;
		return true;
	}
}
