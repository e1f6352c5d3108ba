// Stand-in for Bukkit's Player: the members that NameTag calls. StandInPlayer implements it.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    String getName();

    void setPlayerListHeaderFooter(BaseComponent header, BaseComponent footer);

}
