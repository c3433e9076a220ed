package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineMixer;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Core block of the fluid mixer multiblock.
 */
public class MixerBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {

    public MixerBlock(Properties props) {
        super(props);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Forces the normal baked model; without this override the multiblock core may use a
        // different render shape.
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineMixer(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Accepts power, fluids in and out, items, and FE.
        return MachineCaps.of(ModBlockEntities.MIXER)
                .powerIn()
                .fluidIn()
                .fluidOut()
                .items().fe();
    }
}
