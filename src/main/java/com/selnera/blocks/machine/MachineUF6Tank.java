/*
 * Variant of MachineF6Tank that keeps every inherited behaviour and only replaces the core block
 * entity with a TileEntityMachineUF6Tank.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineUF6Tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** UF6 tank: the F6 tank with its own block entity. */
public class MachineUF6Tank extends MachineF6Tank {
    public MachineUF6Tank(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineUF6Tank(pos, state);
    }
}
