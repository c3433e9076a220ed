// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.TickingBlock, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block with a block entity that ticks with the ticker its type was declared with in {@link BlockEntities}. */
public interface TickingBlock extends EntityBlock {

    @Override
    default <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return BlockEntities.ticker(level, type);
    }
}
