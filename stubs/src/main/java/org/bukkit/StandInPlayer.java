// Stand-in for a connected player: it keeps the permissions granted to it, the messages it was sent,
// its tab-list header and footer, and every packet that its client received, in order.
package org.bukkit;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.entity.Player;

public class StandInPlayer implements Player {

    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private final List<PacketContainer> receivedPackets = new ArrayList<>();
    private BaseComponent[] headerFooter = new BaseComponent[2];

    public StandInPlayer(String name, String... permissions) {
        this.name = name;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void setPlayerListHeaderFooter(BaseComponent header, BaseComponent footer) {
        headerFooter = new BaseComponent[] {header, footer};
    }

    public BaseComponent[] getPlayerListHeaderFooter() {
        return headerFooter;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<PacketContainer> getReceivedPackets() {
        return receivedPackets;
    }

}
