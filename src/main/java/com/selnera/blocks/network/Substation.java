/*
 * Gives the pylon base the substation's extents, an offset of one and the TileEntitySubstation
 * made at its core.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntitySubstation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The substation: a three by three, two-high yard joining overhead lines to cables. */
public class Substation extends PylonMultiblockBase {

    public Substation(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // One block above the core and one out on each of the four sides gives a yard three by
        // three wide and two high.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySubstation(pos, state);
    }
}
