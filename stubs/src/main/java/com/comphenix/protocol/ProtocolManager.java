// Stand-in for ProtocolLib's ProtocolManager: sending a packet to a player.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public interface ProtocolManager {

    void sendServerPacket(Player receiver, PacketContainer packet);

}
