/*
 * Registers the mixer as a multiblock machine whose core block entity is a TileEntityMachineMixer.
 * It draws as a plain block model and declares power input, fluid in and out, item and fe
 * capabilities for the MACHINE_MIXER block entity type.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineMixer;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MixerBlock extends BlockMultiblockMachine implements TickingEntityBlock, CapabilityBlock,
        IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MixerBlock(Properties props) {
        super(props);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL makes the game draw this block's baked model rather than skipping it.
        return RenderShape.MODEL;
    }

    @Override
    public int[] getDimensions() {
        // Only the first extent is non-zero; every other extent is 0, unlike the large tower's
        // four-wide sides.
        return new int[] {2, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineMixer(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModBlockEntities.MACHINE_MIXER)
                .powerIn()
                .fluidIn()
                .fluidOut()
                .items().fe();
    }
}
