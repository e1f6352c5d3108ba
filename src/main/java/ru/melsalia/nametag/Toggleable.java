/*
 * Lifecycle contract where enable is required and reload and disable default to no-ops.
 */
package ru.melsalia.nametag;

public interface Toggleable {

    void onEnable();

    default void onReload() {
    }

    default void onDisable() {
    }

}
