/*
 * Wraps a score packet in which string 0 is the entry, string 1 the objective, int 0 the value and
 * the action either sets or removes the score. In ScoreboardTest a score of 5 raised to 7 sends
 * CHANGE twice, and removing it sends REMOVE carrying the last value, 7.
 */
package ru.melsalia.nametag.tab.scoreboard.packet.server;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import ru.melsalia.nametag.tab.scoreboard.packet.AbstractPacket;

/**
 * The 1.13 score packet: strings score name and objective name, int value and the action.
 */
public class PacketServerScoreboardScore extends AbstractPacket {

	public PacketServerScoreboardScore() {
		this(new PacketContainer(PacketType.Play.Server.SCOREBOARD_SCORE));
	}

	private PacketServerScoreboardScore(PacketContainer handle) {
		super(handle);
	}

	public PacketServerScoreboardScore shallowClone() {
		// The clone is wrapped through the private constructor, so setters called on it write into
		// the cloned container.
		return new PacketServerScoreboardScore(handle.shallowClone());
	}

	public void setScoreName(String scoreName) {
		handle.getStrings().write(0, scoreName);
	}

	public void setObjectiveName(String objectiveName) {
		handle.getStrings().write(1, objectiveName);
	}

	public void setValue(int value) {
		handle.getIntegers().write(0, value);
	}

	public void setScoreboardAction(EnumWrappers.ScoreboardAction action) {
		handle.getScoreboardActions().write(0, action);
	}

}
