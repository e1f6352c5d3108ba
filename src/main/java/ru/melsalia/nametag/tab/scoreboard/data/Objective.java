/*
 * Models one scoreboard objective shown to a single player, along with the scores under it, and
 * turns every change into a packet sent to the board's holder. objectivePacket is a template that
 * holds the name, display text and health display. Each send method clones it and sets only the
 * mode on the clone. Scoreboard creates objectives and sends their create packet, addScore and
 * removeScore keep the score map and the client in step, and display places the objective in its
 * Position slot. Equality and hashing use only the objective name.
 */
package ru.melsalia.nametag.tab.scoreboard.data;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import ru.melsalia.nametag.tab.scoreboard.packet.server.PacketServerScoreboardDisplayObjective;
import ru.melsalia.nametag.tab.scoreboard.packet.server.PacketServerScoreboardObjective;

public class Objective {

	private Scoreboard scoreboard;

	private String objectiveName;
	private String displayName;
	private Position position;
	private PacketServerScoreboardObjective.HealthDisplay healthDisplay;

	private Map<String, Score> scores;
	private PacketServerScoreboardObjective objectivePacket;

	public Objective(final Scoreboard scoreboard, final String objectiveName, final Position position) {
		this.scoreboard = scoreboard;
		this.objectiveName = objectiveName;
		this.displayName = "";
		this.position = position;
		// Starts as INTEGER; setHealthDisplay changes it and sends an update.
		this.healthDisplay = PacketServerScoreboardObjective.HealthDisplay.INTEGER;
		this.scores = new ConcurrentHashMap<>();
		this.objectivePacket = new PacketServerScoreboardObjective();
		this.objectivePacket.setDisplayName(WrappedChatComponent.fromText(displayName));
		this.objectivePacket.setName(objectiveName);
		this.objectivePacket.setHealthDisplay(healthDisplay);
	}

	/**
	 * Sets the field, then rebuilds the packet's display text, because the delegated constructor
	 * already filled it from the default.
	 */
	public Objective(final Scoreboard scoreboard, final String objectiveName, final String displayName, final Position position) {
		this(scoreboard, objectiveName, position);
		this.displayName = displayName;
		this.objectivePacket.setDisplayName(WrappedChatComponent.fromText(displayName));
	}

	public String getObjectiveName() {
		return objectiveName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Position getPosition() {
		return position;
	}

	public PacketServerScoreboardObjective.HealthDisplay getHealthDisplay() {
		return healthDisplay;
	}

	public Collection<Score> getScores() {
		// A read-only live view of the map's values, so it reflects later adds and removes.
		return Collections.unmodifiableCollection(scores.values());
	}

	public Optional<Score> getScore(String scoreName) {
		return Optional.ofNullable(scores.get(scoreName));
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		this.objectivePacket.setDisplayName(WrappedChatComponent.fromText(displayName));
		sendUpdatePacket();
	}

	public void setHealthDisplay(PacketServerScoreboardObjective.HealthDisplay healthDisplay) {
		this.healthDisplay = healthDisplay;
		this.objectivePacket.setHealthDisplay(healthDisplay);
		sendUpdatePacket();
	}

	/**
	 * A duplicate name returns the existing score untouched and ignores value. For example,
	 * addScore("a", 5) after addScore("a", 1) still leaves 1 and sends nothing.
	 */
	public synchronized Score addScore(String scoreName, int value) {
		if (scores.containsKey(scoreName)) {
			return scores.get(scoreName);
		}
		Score score = new Score(scoreboard, scoreName, objectiveName, value);
		scores.put(scoreName, score);
		score.sendChangePacket();
		return score;
	}

	public synchronized Score removeScore(String scoreName) {
		Score score = scores.remove(scoreName);
		if (score == null) {
			return null;
		}
		score.sendRemovePacket();
		return score;
	}

	/**
	 * Unlike sendRemovePacket, this clears only the scores; the objective itself stays on the
	 * client.
	 */
	public synchronized void removeScores() {
		scores.values().forEach(s -> s.sendRemovePacket());
		scores.clear();
	}

	public synchronized void display() {
		sendDisplayPacket();
	}

	// Packet trigger.

	protected synchronized void sendCreatePacket() {
		PacketServerScoreboardObjective packet = objectivePacket.shallowClone();
		packet.setMode(0);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendUpdatePacket() {
		PacketServerScoreboardObjective packet = objectivePacket.shallowClone();
		// The mode is set on the clone, so objectivePacket keeps no mode between sends.
		packet.setMode(2);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendRemovePacket() {
		// Scores are removed from the client and from the map before the objective itself.
		getScores().forEach(s -> s.sendRemovePacket());
		scores.clear();
		PacketServerScoreboardObjective packet = objectivePacket.shallowClone();
		packet.setMode(1);
		packet.send(scoreboard.getHolder());
	}

	protected synchronized void sendDisplayPacket() {
		PacketServerScoreboardDisplayObjective packet = new PacketServerScoreboardDisplayObjective();
		// The slot comes from the enum id, so an objective built with SIDEBAR sends 1 together
		// with objectiveName.
		packet.setPosition(this.position.id);
		packet.setScoreName(objectiveName);
		packet.send(scoreboard.getHolder());
	}

	public enum Position {
		LIST(0), SIDEBAR(1), BELOW_NAME(2);

		private int id;

		Position(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the name counts, matching equals. For example, a null name hashes to 31.
		result = prime * result + ((objectiveName == null) ? 0 : objectiveName.hashCode());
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
		Objective other = (Objective) obj;
		if (objectiveName == null) {
			if (other.objectiveName != null)
				return false;
		} else if (!objectiveName.equals(other.objectiveName))
			return false;
		return true;
	}
}
