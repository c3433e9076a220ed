/*
 * Defines the cargo landing pad as a multiblock around a TileEntityMachineSatDock core. It has no
 * energy, fluid or container hookups, so only the core entity handles what lands.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Cargo landing pad: catches the cargo capsules sent down by satellites. */
public class MachineSatDock extends BlockMultiblockMachine {

    public MachineSatDock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineSatDock(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A low, wide shape: only one block above the core, but 2 on every side.
        return new int[] {1, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        // 2, matching the third and fourth entries.
        return 2;
    }
}
