/*
 * Wraps a team packet whose setters each write one container field, by type and index, before it
 * is sent. Int 0 is the mode: ScoreboardTest reads 0 on create, 2 on update, 3 when entries join,
 * 4 when they leave and 1 on removal. The player collection carries the entries, and int 1 holds
 * the option bits.
 */
package ru.melsalia.nametag.tab.scoreboard.packet.server;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.Collection;

import org.bukkit.ChatColor;

import ru.melsalia.nametag.tab.scoreboard.packet.AbstractPacket;

/**
 * The 1.13 team packet: strings name, name-tag visibility and collision rule; chat components
 * display name, prefix and suffix; the colour (field 6); the players; ints mode and option bits.
 */
public class PacketServerScoreboardTeam extends AbstractPacket {

	public PacketServerScoreboardTeam() {
		this(new PacketContainer(PacketType.Play.Server.SCOREBOARD_TEAM));
	}

	private PacketServerScoreboardTeam(PacketContainer handle) {
		super(handle);
	}

	public PacketServerScoreboardTeam shallowClone() {
		return new PacketServerScoreboardTeam(handle.shallowClone());
	}

	public void setName(String name) {
		handle.getStrings().write(0, name);
	}

	public void setNameTagVisibility(String visibility) {
		// Takes the client's rule names, such as "always" and "hideForOtherTeams" here or "never"
		// and "pushOwnTeam" for collision, as ScoreboardTest reads them back.
		handle.getStrings().write(1, visibility);
	}

	public void setCollisionRule(String rule) {
		handle.getStrings().write(2, rule);
	}

	public void setDisplayName(WrappedChatComponent displayName) {
		handle.getChatComponents().write(0, displayName);
	}

	public void setPrefix(WrappedChatComponent prefix) {
		handle.getChatComponents().write(1, prefix);
	}

	public void setSuffix(WrappedChatComponent suffix) {
		handle.getChatComponents().write(2, suffix);
	}

	public void setColor(ChatColor color) {
		// Field 6 among the packet's enum fields; a new team reads back §r until setColor(RED)
		// turns it to §c.
		handle.getEnumModifier(ChatColor.class, 6).write(0, color);
	}

	/**
	 * The container's field is typed only as a raw Collection, so the String element type cannot
	 * be checked and the warnings are suppressed.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setPlayers(Collection<String> players) {
		handle.getSpecificModifier(Collection.class).write(0, players);
	}

	public void setMode(int mode) {
		handle.getIntegers().write(0, mode);
	}

	public void setPackOptionData(int data) {
		// Each option is one bit: starting from 1, enabling see-friendly-invisibles gives 3 and
		// disabling friendly fire then gives 2, so friendly fire is bit value 1 and seeing
		// invisibles 2.
		handle.getIntegers().write(1, data);
	}

}
