/*
 * Loads every key of lang.yml, nested ones included, into a flat map of message strings and builds
 * chat text from them. A missing id renders as its id in dark red brackets; an empty message is
 * returned as is and the sendMessage overloads then send nothing. Placeholder overloads replace
 * tokens pairwise in order.
 */
package ru.melsalia.nametag.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Lang extends AbstractConfig {

    private Map<String, String> messageMap = new HashMap<>();

    public Lang(JavaPlugin plugin) {
        super(plugin, "lang.yml", true, '#');
        for (String key : config.getKeys(true))
            messageMap.put(key, config.getString(key));
    }

    public Optional<String> get(String id) {
        return Optional.ofNullable(messageMap.get(id));
    }

    public String get(String id, String defaultMessage) {
        return messageMap.getOrDefault(id, defaultMessage);
    }

    public String msg(String id) {
        return get(id, "§4[" + id + "]§r");
    }

    public String msg(String id, String placeholders, Object... data) {
        String message = get(id, null);
        if (message == null) return "§4[" + id + "]§r";
        // Empty and missing messages return before the count check, so mismatched arguments throw
        // only for non-empty messages.
        if (message.isEmpty()) return message;

        // Tokens are space-separated and paired by position: msg(id, "%a% %b%", 1, "x") on "A=%a%
        // B=%b%" yields "A=1 B=x".
        String[] placeholdersArr = placeholders.split(" ");
        if (placeholdersArr.length != data.length) throw new IllegalArgumentException("Placeholders and data size should be equal.");

        // Replacements run one after another, so a value that itself contains a later token gets
        // that token replaced too.
        for (int i = 0; i < data.length; i++)
            message = message.replace(placeholdersArr[i], String.valueOf(data[i]));

        return message;
    }

    public String msg(String id, List<String> placeholders, List<Object> data) {
        String message = get(id, null);
        if (message == null) return "§4[" + id + "]§r";
        if (message.isEmpty()) return message;
        if (placeholders.size() != data.size()) throw new IllegalArgumentException("Placeholders and data size should be equal.");

        for (int i = 0; i < data.size(); i++)
            message = message.replace(placeholders.get(i), String.valueOf(data.get(i)));

        return message;
    }

    public void sendMessage(CommandSender sender, String id) {
        String message = msg(id);
        if (!message.isEmpty()) sender.sendMessage(message);
    }

    public void sendMessage(CommandSender sender, String id, String placeholders, Object... data) {
        String message = msg(id, placeholders, data);
        if (!message.isEmpty()) sender.sendMessage(message);
    }

    public void sendMessage(CommandSender sender, String id, List<String> placeholders, List<Object> data) {
        String message = msg(id, placeholders, data);
        if (!message.isEmpty()) sender.sendMessage(message);
    }

    public List<String> list(String message) {
        // Splits a multi-line message into one entry per line.
        return Arrays.asList(message.split("\n"));
    }

}
