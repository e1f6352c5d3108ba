/*
 * Immutable holder for one group's name, weight, prefix and suffix as read from the config.
 */
package ru.melsalia.nametag.tab;

public class TagData {

    private String groupName;
    private int weight;
    private String prefix;
    private String suffix;

    public TagData(String groupName, int weight, String prefix, String suffix) {
        this.groupName = groupName;
        this.weight = weight;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getWeight() {
        return weight;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String toString() {
        // Swaps § for & so color codes print as readable text, e.g. p='&c[Admin] '.
        return String.format("{n=%s p='%s' s='%s' w=%d}", groupName, prefix.replace('§', '&'), suffix.replace('§', '&'), weight);
    }

}
