// Stand-in for Spigot's plugin annotation: the author in plugin.yml.
package org.bukkit.plugin.java.annotation.plugin.author;

public @interface Author {

    String value();

}
