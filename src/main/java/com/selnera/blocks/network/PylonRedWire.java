/*
 * Gives the small pylon's extents and offset to the pylon base, and makes its core hold a plain
 * TileEntityPylon.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityPylon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The small pylon: a pole four blocks tall carrying overhead wires from its top. */
public class PylonRedWire extends PylonMultiblockBase {

    public PylonRedWire(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // Three blocks above the core plus the core itself make the four-block pole, with no
        // sideways extent.
        return new int[] {3, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPylon(pos, state);
    }
}
