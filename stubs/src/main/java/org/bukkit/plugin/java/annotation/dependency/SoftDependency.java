// Stand-in for Spigot's plugin annotation: the softdepend list in plugin.yml.
package org.bukkit.plugin.java.annotation.dependency;

public @interface SoftDependency {

    String value();

}
