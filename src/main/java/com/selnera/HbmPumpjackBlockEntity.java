/*
 * Binds the pumpjack to the oil extractor base class with its own registered type and fixed
 * settings, and exposes a tick that runs the shared extraction step.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPumpjackBlockEntity extends HbmOilExtractorBlockEntity {
    public HbmPumpjackBlockEntity(BlockPos position, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.PUMPJACK.get(), position, state, 250_000L, 750, 50, 250, 100, 40);
    }

    public static void tick(Level level, BlockPos position, BlockState state, HbmPumpjackBlockEntity pumpjack) {
        run(level, position, pumpjack);
    }
}
