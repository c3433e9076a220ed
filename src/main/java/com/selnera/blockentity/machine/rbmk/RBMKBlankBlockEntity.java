package com.selnera.blockentity.machine.rbmk;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.packet.SyncUnitSchema;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Blank column: holds and passes on heat, nothing else. */
public final class RBMKBlankBlockEntity extends RBMKBaseBlockEntity implements SyncUnitSchema {

    public RBMKBlankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_BLANK.get(), pos, state, 0);
    }

    @Override
    public RBMKColumnType getConsoleType() {
        return RBMKColumnType.BLANK;
    }
}
