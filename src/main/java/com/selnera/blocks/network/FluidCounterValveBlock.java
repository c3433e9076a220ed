/*
 * A valve block that swaps in its own block entity and shows that entity's running total as an
 * extra row below the inherited look overlay. restoreNode rebuilds its network nodes from just the
 * level, position and state.
 */
package com.selnera.blocks.network;

import com.selnera.blockentity.network.FluidCounterValveBlockEntity;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.interfaces.LookOverlay;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class FluidCounterValveBlock extends FluidValveBlock implements TickingEntityBlock {

    public FluidCounterValveBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidCounterValveBlockEntity(pos, state);
    }

    /**
     * Calls the inherited createNodes, so the nodes follow whatever rules the parent valve uses.
     */
    public void restoreNode(ServerLevel level, BlockPos pos, BlockState state) {
        createNodes(level, pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
        super.buildLookOverlay(level, pos, info);
        // The pattern check leaves out the counter row when the block entity at pos is missing or
        // of another type.
        if (level.getBlockEntity(pos) instanceof FluidCounterValveBlockEntity valve) {
            info.row(Component.translatable("overlay.hbm.counter", valve.getTotal()));
        }
    }
}
