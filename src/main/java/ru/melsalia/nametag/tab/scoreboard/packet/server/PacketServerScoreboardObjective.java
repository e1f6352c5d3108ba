/*
 * Wraps an objective packet whose setters each write one field of the container, by type and
 * index. The int mode picks the action, and ScoreboardTest reads back 0 when an objective is
 * created, 2 on each change and 1 on removal. shallowClone gives a second wrapper that later
 * writes can change.
 */
package ru.melsalia.nametag.tab.scoreboard.packet.server;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import ru.melsalia.nametag.tab.scoreboard.packet.AbstractPacket;

/**
 * The 1.13 objective packet: string name, chat component display name, health display (field 2)
 * and int mode.
 */
public class PacketServerScoreboardObjective extends AbstractPacket {

	public PacketServerScoreboardObjective() {
		this(new PacketContainer(PacketType.Play.Server.SCOREBOARD_OBJECTIVE));
	}

	private PacketServerScoreboardObjective(PacketContainer handle) {
		super(handle);
	}

	public PacketServerScoreboardObjective shallowClone() {
		// The clone goes through the private constructor so the new wrapper holds the cloned
		// container, not a fresh empty one.
		return new PacketServerScoreboardObjective(handle.shallowClone());
	}

	public void setName(String name) {
		handle.getStrings().write(0, name);
	}

	public void setDisplayName(WrappedChatComponent displayName) {
		handle.getChatComponents().write(0, displayName);
	}

	public void setHealthDisplay(HealthDisplay healthDisplay) {
		// Index 2 counts the packet's enum fields, as the class comment gives it; a new objective
		// reads back INTEGER until this is set.
		handle.getEnumModifier(HealthDisplay.class, 2).write(0, healthDisplay);
	}

	public void setMode(int mode) {
		handle.getIntegers().write(0, mode);
	}

	/**
	 * How the client shows the objective's values.
	 */
	public enum HealthDisplay {
		INTEGER, HEARTS
	}

}
