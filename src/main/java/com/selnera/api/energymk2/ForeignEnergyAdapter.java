package com.selnera.api.energymk2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/// Extension point for how an external energy API is probed and committed.
public interface ForeignEnergyAdapter {

    /**
     * Null means this adapter does not handle the block entity, so the next adapter is tried.
     */
    @Nullable
    ForeignEnergyNode node(ServerLevel level, BlockPos pos, Direction dir, BlockEntity blockEntity);

    default void committed(BlockEntity blockEntity) {
    }
}
