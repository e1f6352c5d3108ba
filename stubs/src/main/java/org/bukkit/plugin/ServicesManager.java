// Stand-in for Bukkit's ServicesManager. StandInServer implements it.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

}
