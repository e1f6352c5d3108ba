// Stand-in for Spigot's plugin annotation: one command of plugin.yml with its aliases.
package org.bukkit.plugin.java.annotation.command;

public @interface Command {

    String name();

    String[] aliases() default {};

}
