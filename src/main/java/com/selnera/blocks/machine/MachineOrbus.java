/*
 * Declares the Orbus tank as a multiblock with a TileEntityMachineOrbus core. It takes part in
 * fluid networks only, and carriesData is turned on so breaking the tank keeps the core's data.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.storage.TileEntityMachineOrbus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Orbus: a 3x3 fluid tank six blocks tall. */
public class MachineOrbus extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    /**
     * Properties are forwarded unchanged; structure handling is inherited.
     */
    public MachineOrbus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // A new tank entity is created for each structure's core.
        return new TileEntityMachineOrbus(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Read against the class comment, the leading 5 plus the core's own layer gives the
        // six-block height. The four 1s each add one block around the core, which makes the 3x3
        // footprint.
        return new int[] {5, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    /** Breaking any cell drops the machine with the core's data. */
    @Override
    protected boolean carriesData() {
        // A constant true: every tank drops with its data, whatever its contents.
        return true;
    }
}
