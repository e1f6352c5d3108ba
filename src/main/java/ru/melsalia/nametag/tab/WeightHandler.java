/*
 * Gives each online player a weight unique across groups: group weight times 1000 plus the
 * smallest free slot in that group. Group buckets are built once from the tag data loaded at
 * construction, and a player-to-bucket map lets a group change move the player's slot. Quitting
 * frees the slot for reuse.
 */
package ru.melsalia.nametag.tab;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import ru.melsalia.nametag.NameTag;

public class WeightHandler {

    private NameTag plugin;

    private Map<String, WeightGroup> groupMap;
    private Map<String, WeightGroup> playerGroupMap;

    public WeightHandler(NameTag plugin) {
        this.plugin = plugin;
        groupMap = new HashMap<>();
        playerGroupMap = new HashMap<>();
        plugin.config().getTagDataMap().values().forEach(tagData -> groupMap.put(tagData.getGroupName(), new WeightGroup(tagData.getWeight())));
    }

    public long updatePlayerWeight(Player player, String groupName) {
        String playerName = player.getName();
        WeightGroup oldWGroup = playerGroupMap.get(playerName);
        WeightGroup newWGroup = groupMap.get(groupName);
        // The first sighting registers the player; afterwards a slot moves only when the group
        // bucket differs, so repeated calls keep the same slot.
        if (oldWGroup == null) {
            newWGroup.addPlayer(playerName);
            playerGroupMap.put(playerName, newWGroup);
        } else {
            if (newWGroup != oldWGroup) {
                oldWGroup.removePlayer(playerName);
                newWGroup.addPlayer(playerName);
                playerGroupMap.put(playerName, newWGroup);
            }
        }

        return newWGroup.getPlayerWeight(playerName);
    }

    public void removePlayer(Player player) {
        String playerName = player.getName();
        WeightGroup weightGroup = playerGroupMap.remove(playerName);
        // Unknown players are ignored.
        if (weightGroup != null) weightGroup.removePlayer(playerName);
    }

    public static class WeightGroup {

        private int weight;

        private Map<String, Integer> playerWeightMap;
        /**
         * Reverse index of slot to player name, used to find free slots.
         */
        private Map<Integer, String> weightPlayerMap;

        public WeightGroup(int weight) {
            this.weight = weight;
            playerWeightMap = new HashMap<>();
            weightPlayerMap = new HashMap<>();
        }

        public long getPlayerWeight(String playerName) {
            Integer playerWeight = playerWeightMap.get(playerName);
            if (playerWeight == null)
                throw new IllegalStateException("Player '" + playerName + "' not found in weight group.");
            // Group weight 3 with slot 1 gives 3001; slots below 1000 keep groups from
            // overlapping.
            return weight * 1000 + playerWeight;
        }

        public void addPlayer(String playerName) {
            if (playerWeightMap.containsKey(playerName)) return;
            // Takes the lowest free slot, so after slot 0 is freed the next player reuses it; a
            // 1001st member throws.
            for (int i = 0; i < 1000; i++)
                if (!weightPlayerMap.containsKey(i)) {
                    playerWeightMap.put(playerName, i);
                    weightPlayerMap.put(i, playerName);
                    return;
                }
            throw new IllegalStateException("No more index left for \"" + playerName + "\".");
        }

        public void removePlayer(String playerName) {
            Integer i = playerWeightMap.remove(playerName);
            if (i != null) weightPlayerMap.remove(i);
        }

    }

}
