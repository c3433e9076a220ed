// Stand-in for WorldEdit: com.sk89q.worldedit.world.block.BlockStateHolder, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.world.block;

import java.util.Map;

import com.sk89q.worldedit.registry.state.Property;

import org.enginehub.linbus.tree.LinCompoundTag;

/** A block state, with or without block entity data. */
public interface BlockStateHolder<B extends BlockStateHolder<B>> {
    BlockType getBlockType();

    Map<Property<?>, Object> getStates();

    /** The state without block entity data. */
    BlockState toImmutableState();

    /** The state with the given block entity data (null for none). */
    BaseBlock toBaseBlock(LinCompoundTag nbt);
}
