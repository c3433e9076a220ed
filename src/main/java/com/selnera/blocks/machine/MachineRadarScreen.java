/*
 * Defines the radar screen as a display multiblock around a TileEntityMachineRadarScreen core,
 * with no energy, fluid or inventory hookups.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineRadarScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Radar screen: a 3-wide, 2-high display. */
public class MachineRadarScreen extends BlockMultiblockMachine {

    public MachineRadarScreen(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRadarScreen(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A leading 1 and side entries 0, 0, 1, 1 fit the 3-wide, 2-high shape in the class
        // comment.
        return new int[] {1, 0, 0, 0, 1, 1};
    }

    @Override
    public int getOffset() {
        // Zero, matching the two zero side entries.
        return 0;
    }
}
