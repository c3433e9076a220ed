/*
 * Declares the geothermal exchanger as a multiblock with a TileEntityMachineHephaestus core. It
 * takes part in fluid networks through an interface it leaves unoverridden.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineHephaestus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Geothermal heat exchanger. */
public class MachineHephaestus extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    /**
     * Only forwards properties; shape and structure handling are inherited.
     */
    public MachineHephaestus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // A fresh entity is returned for each core the base class places.
        return new TileEntityMachineHephaestus(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The extents are rebuilt on each call, so editing the returned array has no lasting
        // effect.
        return new int[] {11, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
