// Stand-in for ProtocolLib's entry point: its manager delivers each packet to the stand-in player's
// client, where it can be read back in order.
package com.comphenix.protocol;

import org.bukkit.StandInPlayer;

public final class ProtocolLibrary {

    private static final ProtocolManager MANAGER = (receiver, packet) -> ((StandInPlayer) receiver).getReceivedPackets().add(packet);

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return MANAGER;
    }

}
