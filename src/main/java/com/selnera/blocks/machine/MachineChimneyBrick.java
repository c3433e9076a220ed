/*
 * Gives MachineChimneyBase a TileEntityChimneyBrick as its core entity, along with a shape in
 * which only the first entry is nonzero and an offset of zero.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityChimneyBrick;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Brick chimney: a one-block column thirteen blocks tall. */
public class MachineChimneyBrick extends MachineChimneyBase {

    public MachineChimneyBrick(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityChimneyBrick(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The first entry, 12, plus the core matches the thirteen-block height in the class
        // comment.
        return new int[] {12, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        // Zero, like the fourth dimension entry.
        return 0;
    }
}
