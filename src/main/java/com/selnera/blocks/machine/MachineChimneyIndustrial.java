/*
 * Gives MachineChimneyBase a TileEntityChimneyIndustrial core, a tall shape and an offset of one.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityChimneyIndustrial;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Industrial chimney: a 3x3 column twenty-three blocks tall. */
public class MachineChimneyIndustrial extends MachineChimneyBase {

    public MachineChimneyIndustrial(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityChimneyIndustrial(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // 22 plus the core gives the height of 23, and 1 + 1 + 1 gives the width of 3 in the class
        // comment.
        return new int[] {22, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equal to the fourth dimension entry.
        return 1;
    }
}
