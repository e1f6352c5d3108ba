// Stand-in for Vault's Permission service; a permissions plug-in provides it (here, the example or a test).
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {

    public abstract String[] getPlayerGroups(Player player);

}
