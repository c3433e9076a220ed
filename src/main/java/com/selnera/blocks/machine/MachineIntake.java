/*
 * Defines a multiblock air intake whose core entity is built from a block entity type supplied at
 * construction rather than looked up statically. It is marked as an energy and fluid connector
 * through interfaces whose methods it leaves untouched.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineIntake;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Air intake: a flat 2x2 unit. The block entity type is handed in as a supplier, since the type
 * is registered after the block.
 */
public class MachineIntake extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    /**
     * Held unresolved: get() is only called when a core entity is created, so the type needs to be
     * registered by the time the first intake is placed.
     */
    private final Supplier<? extends BlockEntityType<TileEntityMachineIntake>> type;

    public MachineIntake(BlockBehaviour.Properties properties, Supplier<? extends BlockEntityType<TileEntityMachineIntake>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // The supplier is read on every creation rather than cached, so it must keep returning the
        // same registered type.
        return new TileEntityMachineIntake(type.get(), pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Read against the class comment, the two leading zeros add no height, which keeps the
        // unit flat. The two 1s widen it from the single core cell to the 2x2 footprint.
        return new int[] {0, 0, 1, 0, 0, 1};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
