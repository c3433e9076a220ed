/*
 * A ticking block whose only behaviour is to attach a TileEntityCreativeFluidSource to each placed
 * copy; it has no state properties or use handler of its own.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityCreativeFluidSource;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Creative fluid source: supplies an endless amount of fluid to connected pipes. */
public class BlockCreativeFluidSource extends CompatBlock implements TickingBlock {
    public BlockCreativeFluidSource(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity is made for each position; the block itself keeps no per-position
        // data.
        return new TileEntityCreativeFluidSource(pos, state);
    }
}
