package com.selnera.blockentity.machine.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of the UF6 tank; it holds no state of its own.
 */
public class UF6TankBlockEntity extends BlockEntity {

    /**
     * Only passes type, position and state to BlockEntity; nothing else is set up here.
     */
    public UF6TankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
