/*
 * A ticking block whose only behaviour is to attach a TileEntityCreativeGenerator to each placed
 * copy; it has no state properties or use handler.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityCreativeGenerator;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Creative generator: supplies endless power to connected cables. */
public class BlockCreativeGenerator extends CompatBlock implements TickingBlock {
    public BlockCreativeGenerator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity is made for each position; the block itself holds no per-position
        // data.
        return new TileEntityCreativeGenerator(pos, state);
    }
}
