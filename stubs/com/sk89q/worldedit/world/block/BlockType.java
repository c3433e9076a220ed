// Stand-in for WorldEdit: com.sk89q.worldedit.world.block.BlockType, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.world.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.registry.state.Property;

/** A kind of block and the properties its states have. */
public final class BlockType {
    private final String id;
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();

    public BlockType(String id, List<Property<?>> properties) {
        this.id = id;
        for (Property<?> property : properties) this.properties.put(property.getName(), property);
    }

    public String id() {
        return id;
    }

    /** The property of that name, or null. */
    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public BlockState getState(Map<Property<?>, Object> values) {
        return new BlockState(this, values);
    }
}
