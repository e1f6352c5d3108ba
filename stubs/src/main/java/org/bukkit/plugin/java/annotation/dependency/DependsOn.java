// Stand-in for Spigot's plugin annotation: the depend list in plugin.yml.
package org.bukkit.plugin.java.annotation.dependency;

public @interface DependsOn {

    Dependency[] value();

}
