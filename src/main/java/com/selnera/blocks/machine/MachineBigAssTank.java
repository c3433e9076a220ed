package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineBigAssTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Big-ass tank: a 5x3 fluid tank three blocks tall. The fluid is carried on the dropped item. */
public class MachineBigAssTank extends MachineGiantTank {

    public MachineBigAssTank(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineBigAssTank(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 1, 1, 2, 2};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
