/*
 * Declares the catalytic reformer as a multiblock with a TileEntityMachineCatalyticReformer at its
 * core, six dimension values and an offset. It implements both connector interfaces without
 * overriding any of their methods.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Catalytic reformer. */
public class MachineCatalyticReformer extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineCatalyticReformer(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineCatalyticReformer(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The third and fourth entries are 1, while the fifth and sixth are 2; a new array is
        // built on each call.
        return new int[] {6, 0, 1, 1, 2, 2};
    }

    @Override
    public int getOffset() {
        // The same value as the fourth dimension entry.
        return 1;
    }
}
