// Stand-in for WorldEdit: com.sk89q.worldedit.world.block.BaseBlock, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.world.block;

import java.util.Map;

import com.sk89q.worldedit.registry.state.Property;

import org.enginehub.linbus.tree.LinCompoundTag;

/** A block state with its block entity data, if any. */
public class BaseBlock implements BlockStateHolder<BaseBlock> {
    private final BlockState state;
    private final LinCompoundTag nbt;

    public BaseBlock(BlockState state, LinCompoundTag nbt) {
        this.state = state;
        this.nbt = nbt;
    }

    @Override
    public BlockType getBlockType() {
        return state.getBlockType();
    }

    @Override
    public Map<Property<?>, Object> getStates() {
        return state.getStates();
    }

    @Override
    public BlockState toImmutableState() {
        return state;
    }

    @Override
    public BaseBlock toBaseBlock(LinCompoundTag nbt) {
        return new BaseBlock(state, nbt);
    }

    /** The block entity data, or null. */
    public LinCompoundTag getNbt() {
        return nbt;
    }

    /** The block entity data as WorldEdit hands it on (WorldEdit wraps it in a lazy reference), or null. */
    public LinCompoundTag getNbtReference() {
        return nbt;
    }
}
