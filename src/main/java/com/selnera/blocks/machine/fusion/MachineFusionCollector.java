/*
 * Fusion collector as a multiblock machine. It gives the BlockMultiblockMachine base a
 * TileEntityFusionCollector for the core and reports the structure's extents and offset.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCollector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fusion collector. */
public class MachineFusionCollector extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public MachineFusionCollector(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionCollector(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Six extents passed to the multiblock base; change them together with getOffset.
        return new int[] {2, 0, 2, 2, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equals the fourth extent above (2), which is the same pairing the other fusion machines
        // keep.
        return 2;
    }
}
