/*
 * Creates the PlaceholderAPI hook when possible; on any NoClassDefFoundError, whether from missing
 * classes or thrown by the hook's own check, the getter keeps returning null.
 */
package ru.melsalia.nametag.depend;

import ru.melsalia.nametag.NameTag;
import ru.melsalia.nametag.Toggleable;
import ru.melsalia.nametag.depend.depends.DependPlaceholderAPI;

public class DependencyManager implements Toggleable {

    private NameTag plugin;

    private DependPlaceholderAPI dPlaceholderAPI;

    public DependencyManager(NameTag plugin) {
        this.plugin = plugin;
    }

    public DependPlaceholderAPI getPlaceholderAPI() {
        return dPlaceholderAPI;
    }

    @Override
    public void onEnable() {
        try {
            dPlaceholderAPI = new DependPlaceholderAPI();
        } catch (NoClassDefFoundError e) {
        }
    }

}
