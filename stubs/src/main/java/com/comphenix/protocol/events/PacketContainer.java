// Stand-in for ProtocolLib's PacketContainer: a packet's fields, grouped by type and read or written by
// index; a field never written reads null.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.HashMap;
import java.util.Map;

public class PacketContainer {

    private final PacketType type;
    private final Map<Class<?>, Map<Integer, Object>> fields = new HashMap<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<String> getStrings() {
        return getSpecificModifier(String.class);
    }

    public StructureModifier<Integer> getIntegers() {
        return getSpecificModifier(Integer.class);
    }

    public StructureModifier<WrappedChatComponent> getChatComponents() {
        return getSpecificModifier(WrappedChatComponent.class);
    }

    public StructureModifier<EnumWrappers.ScoreboardAction> getScoreboardActions() {
        return getSpecificModifier(EnumWrappers.ScoreboardAction.class);
    }

    /**
     * The index names the enum's field among all fields of the real packet; here the enum's own
     * type keeps its fields apart.
     */
    public <T extends Enum<T>> StructureModifier<T> getEnumModifier(Class<T> enumClass, int index) {
        return getSpecificModifier(enumClass);
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return new StructureModifier<>(fields.computeIfAbsent(fieldType, key -> new HashMap<>()));
    }

    /**
     * A new packet with the same field values; the values themselves are shared.
     */
    public PacketContainer shallowClone() {
        PacketContainer clone = new PacketContainer(type);
        fields.forEach((fieldType, values) -> clone.fields.put(fieldType, new HashMap<>(values)));
        return clone;
    }

}
