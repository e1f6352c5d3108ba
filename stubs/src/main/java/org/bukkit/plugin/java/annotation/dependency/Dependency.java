// Stand-in for Spigot's plugin annotation: one hard dependency in plugin.yml.
package org.bukkit.plugin.java.annotation.dependency;

public @interface Dependency {

    String value();

}
