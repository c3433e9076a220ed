/*
 * Defines the PuF6 tank block, which keeps all behaviour inherited from MachineF6Tank and differs
 * only in the block entity its core creates.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachinePuF6Tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** PuF6 tank variant — inherits the F6 tank and swaps the block entity. */
public class MachinePuF6Tank extends MachineF6Tank {
    public MachinePuF6Tank(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachinePuF6Tank(pos, state);
    }
}
