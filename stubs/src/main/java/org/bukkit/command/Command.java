// Stand-in for Bukkit's Command, handed to a CommandExecutor.
package org.bukkit.command;

public class Command {
}
