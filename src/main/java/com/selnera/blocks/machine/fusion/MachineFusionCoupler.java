/*
 * Fusion coupler as a multiblock machine. It supplies the base with a TileEntityFusionCoupler for
 * the core and with its own extents and offset.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCoupler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion coupler. */
public class MachineFusionCoupler extends BlockMultiblockMachine {

    public MachineFusionCoupler(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionCoupler(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The smallest fusion footprint here: every extent except the first two is 1.
        return new int[] {2, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equals the fourth extent (1), as in the other fusion machines.
        return 1;
    }
}
