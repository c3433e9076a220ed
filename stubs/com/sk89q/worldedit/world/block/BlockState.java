// Stand-in for WorldEdit: com.sk89q.worldedit.world.block.BlockState, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.world.block;

import java.util.Map;

import com.sk89q.worldedit.registry.state.Property;

import org.enginehub.linbus.tree.LinCompoundTag;

/** A block type with a value for each of its properties; equal when type and values are. */
public record BlockState(BlockType type, Map<Property<?>, Object> values) implements BlockStateHolder<BlockState> {
    public BlockState {
        values = Map.copyOf(values);
    }

    @Override
    public BlockType getBlockType() {
        return type;
    }

    @Override
    public Map<Property<?>, Object> getStates() {
        return values;
    }

    @Override
    public BlockState toImmutableState() {
        return this;
    }

    @Override
    public BaseBlock toBaseBlock(LinCompoundTag nbt) {
        return new BaseBlock(this, nbt);
    }
}
