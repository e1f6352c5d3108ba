// Stand-in for Spigot's plugin annotation: the commands of plugin.yml.
package org.bukkit.plugin.java.annotation.command;

public @interface Commands {

    Command[] value();

}
