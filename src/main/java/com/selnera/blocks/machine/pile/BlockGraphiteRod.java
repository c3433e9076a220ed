/*
 * Drilled graphite holding a control rod. An empty-hand use flips OUT, and that is the rod's only
 * behaviour beyond its parent.
 */
package com.selnera.blocks.machine.pile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Drilled graphite holding a control rod; using it pulls the rod out (OUT) or pushes it back in. */
public class BlockGraphiteRod extends BlockGraphiteDrilled {

    public BlockGraphiteRod(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking leaves the rod unchanged and returns without consuming the use.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server writes the block. cycle flips OUT between false and true, and UPDATE_ALL
        // passes the change on to clients and neighbours. The client still returns SUCCESS.
        if (!level.isClientSide()) level.setBlock(pos, state.cycle(OUT), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }
}
