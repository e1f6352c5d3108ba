package ru.melsalia.nametag.tab.scoreboard.packet;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

/**
 * A ProtocolLib packet that is sent to one player's client.
 */
public abstract class AbstractPacket {

	protected final PacketContainer handle;

	protected AbstractPacket(PacketContainer handle) {
		this.handle = handle;
	}

	public void send(Player player) {
		ProtocolLibrary.getProtocolManager().sendServerPacket(player, handle);
	}

}
