package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineBAT9000;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** BAT9000: the 3x3 giant fluid tank four blocks tall. The fluid is carried on the dropped item. */
public class MachineBigAssTank9000 extends MachineGiantTank {

    public MachineBigAssTank9000(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineBAT9000(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {3, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
