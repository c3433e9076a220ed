/*
 * A plain block that declares itself ticking and creates a TileEntityFireworks for each placed
 * position. All launching behaviour lives in that block entity.
 */
package com.selnera.blocks.bomb;

import com.selnera.tileentity.bomb.TileEntityFireworks;

import dev.golem.core.registry.TickingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A fireworks battery: its {@link TileEntityFireworks} sends up the rockets loaded into it. */
public class BlockFireworks extends Block implements TickingBlock {

    public BlockFireworks(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each position gets its own block entity; the block keeps no state.
        return new TileEntityFireworks(pos, state);
    }
}
