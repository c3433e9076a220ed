/*
 * Tells the shared pylon base how large the large pylon's structure is, how it is offset, and
 * which block entity its core gets.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityPylonLarge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The large pylon: a transmission tower on a three by three footing. */
public class PylonLarge extends PylonMultiblockBase {

    public PylonLarge(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // No extent above or below the core and one block on each of the four sides, which makes
        // the three by three footing.
        return new int[] {0, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPylonLarge(pos, state);
    }
}
