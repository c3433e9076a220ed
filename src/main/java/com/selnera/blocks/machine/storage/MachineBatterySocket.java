package com.selnera.blocks.machine.storage;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.storage.TileEntityBatterySocket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Battery socket: holds one large battery item. */
public class MachineBatterySocket extends BlockMultiblockMachine {

    public MachineBatterySocket(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBatterySocket(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 0, 1, 0, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
