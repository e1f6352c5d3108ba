/*
 * Represents one named score line within an objective on a single player's board, holding its
 * value and a packet template. Objective.addScore builds it and sends the change packet, and
 * setValue updates the template and resends. Objective sends the removal packet when the score or
 * its objective goes. Each send clones the template and sets only the action on the clone.
 */
package ru.melsalia.nametag.tab.scoreboard.data;

import com.comphenix.protocol.wrappers.EnumWrappers;

import ru.melsalia.nametag.tab.scoreboard.packet.server.PacketServerScoreboardScore;

public class Score {

	private Scoreboard scoreboard;

	private String scoreName;
	private String objectiveName;
	private int value;

	private PacketServerScoreboardScore scorePacket;

	protected Score(final Scoreboard scoreboard, final String scoreName, final String objectiveName) {
		this.scoreboard = scoreboard;
		this.scoreName = scoreName;
		this.objectiveName = objectiveName;
		this.value = 0;
		this.scorePacket = new PacketServerScoreboardScore();
		this.scorePacket.setScoreName(scoreName);
		this.scorePacket.setObjectiveName(objectiveName);
		this.scorePacket.setValue(value);
	}

	/**
	 * Reuses the three-argument constructor, which sets value 0, then overwrites both the field
	 * and the packet value.
	 */
	protected Score(final Scoreboard scoreboard, final String scoreName, final String objectiveName, final int value) {
		this(scoreboard, scoreName, objectiveName);
		this.value = value;
		this.scorePacket.setValue(value);
	}

	public Scoreboard getBoard() {
		return scoreboard;
	}

	public String getScoreName() {
		return scoreName;
	}

	public String getObjectiveName() {
		return objectiveName;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The value is stored on the template before the send, so the cloned packet carries it.
	 */
	public synchronized void setValue(int value) {
		this.value = value;
		this.scorePacket.setValue(value);
		sendChangePacket();
	}

	// Packet triggers.

	protected synchronized void sendChangePacket() {
		PacketServerScoreboardScore packet = scorePacket.shallowClone();
		// CHANGE serves both the first creation from addScore and later updates from setValue.
		packet.setScoreboardAction(EnumWrappers.ScoreboardAction.CHANGE);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendRemovePacket() {
		PacketServerScoreboardScore packet = scorePacket.shallowClone();
		packet.setScoreboardAction(EnumWrappers.ScoreboardAction.REMOVE);
		packet.send(scoreboard.getHolder());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((scoreName == null) ? 0 : scoreName.hashCode());
		result = prime * result + ((objectiveName == null) ? 0 : objectiveName.hashCode());
		// Unlike Objective and Team, value takes part in equality and hashing here, so the hash
		// changes after setValue.
		result = prime * result + value;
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
		Score other = (Score) obj;
		if (scoreName == null) {
			if (other.scoreName != null)
				return false;
		} else if (!scoreName.equals(other.scoreName))
			return false;
		if (objectiveName == null) {
			if (other.objectiveName != null)
				return false;
		} else if (!objectiveName.equals(other.objectiveName))
			return false;
		if (value != other.value)
			return false;
		return true;
	}
}
