/*
 * Handles /nametag by checking the admin permission first and the argument second. On "reload" it
 * asks the plugin to reload before sending the confirmation, and every reply is a key looked up
 * through plugin.lang(). Building the object also binds it as the command's executor, so
 * constructing it is all the registration it needs.
 */
package ru.melsalia.nametag.command.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ru.melsalia.nametag.NameTag;
import ru.melsalia.nametag.Permission;

/**
 * The /nametag command (alias /nt). Its one argument, reload, needs the admin permission.
 */
public class CmdNameTag implements CommandExecutor {

    private NameTag plugin;

    public CmdNameTag(NameTag plugin) {
        this.plugin = plugin;
        // Binding in the constructor means this object handles the command from the moment it
        // exists; getCommand finds only commands declared in plugin.yml.
        plugin.getCommand("nametag").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before any argument check, so a sender without it gets
        // command.no-permission even for a bare /nametag.
        if (!sender.hasPermission("nametag." + Permission.ADMIN))
            plugin.lang().sendMessage(sender, "command.no-permission");
        else if (args.length == 0)
            plugin.lang().sendMessage(sender, "command.usage", "{label}", label);
        else if (!args[0].equalsIgnoreCase("reload"))
            plugin.lang().sendMessage(sender, "command.unknown", "{argument} {label}", args[0], label);
        else {
            // The reload runs before the reply so "command.reload" is read from the freshly loaded
            // lang.yml; NameTagTest's rewritten "Done." text proves this order.
            plugin.onReload();
            plugin.lang().sendMessage(sender, "command.reload");
        }
        // Returning true on every path keeps Bukkit from printing the command's usage line on top
        // of these messages.
        return true;
    }

}
