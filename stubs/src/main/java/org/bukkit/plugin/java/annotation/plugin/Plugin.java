// Stand-in for Spigot's plugin annotation: the plug-in's name and version in plugin.yml.
package org.bukkit.plugin.java.annotation.plugin;

public @interface Plugin {

    String name();

    String version();

}
