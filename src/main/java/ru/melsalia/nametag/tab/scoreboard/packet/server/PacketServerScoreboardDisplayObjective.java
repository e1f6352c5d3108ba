/*
 * Builds one display-objective packet that places a named objective at a screen position. Each
 * setter writes straight into the ProtocolLib container, which send then delivers to one player;
 * ScoreboardTest sees SIDEBAR arrive as position 1.
 */
package ru.melsalia.nametag.tab.scoreboard.packet.server;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import ru.melsalia.nametag.tab.scoreboard.packet.AbstractPacket;

/**
 * The 1.13 display objective packet: int position and string objective name.
 */
public class PacketServerScoreboardDisplayObjective extends AbstractPacket {

	public PacketServerScoreboardDisplayObjective() {
		super(new PacketContainer(PacketType.Play.Server.SCOREBOARD_DISPLAY_OBJECTIVE));
	}

	public void setPosition(int position) {
		handle.getIntegers().write(0, position);
	}

	public void setScoreName(String objectiveName) {
		handle.getStrings().write(0, objectiveName);
	}

}
