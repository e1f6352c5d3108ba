// Stand-in for Spigot's plugin annotation: the api-version in plugin.yml.
package org.bukkit.plugin.java.annotation.plugin;

public @interface ApiVersion {

    Target value();

    /**
     * The name without its "v", with "_" read as ".", is the version written.
     */
    enum Target {
        v1_13
    }

}
