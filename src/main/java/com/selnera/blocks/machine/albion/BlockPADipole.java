package com.selnera.blocks.machine.albion;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.albion.TileEntityPADipole;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Particle accelerator dipole magnet: a 3x3x3 corner section that bends the beam. The core sits in the middle, one block up from where it is placed. */
public class BlockPADipole extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public BlockPADipole(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPADipole(pos, state);
    }

    @Override public int[] getDimensions() { return new int[] {1, 1, 1, 1, 1, 1}; }
    @Override public int getOffset() { return 0; }
    @Override public int getHeightOffset() { return 1; }
}
