// Stand-in for ProtocolLib's StructureModifier: reads and writes the packet's fields of one type by index.
package com.comphenix.protocol.reflect;

import java.util.Map;

public class StructureModifier<T> {

    private final Map<Integer, Object> fields;

    public StructureModifier(Map<Integer, Object> fields) {
        this.fields = fields;
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        return (T) fields.get(index);
    }

    public StructureModifier<T> write(int index, T value) {
        fields.put(index, value);
        return this;
    }

}
