package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityTowerLarge;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Core block of the large cooling tower multiblock; the overlay and the fluid capabilities come
 * from its block entity.
 */
public class LargeTowerBlock extends MultiblockCoreBlock implements TickingEntityBlock, LookOverlayProvider, CapabilityBlock {

    public LargeTowerBlock(Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTowerLarge(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
        // Returns without adding lines when the entity is missing or of another type, such as
        // while the chunk is still loading.
        if (!(level.getBlockEntity(pos) instanceof TileEntityTowerLarge be)) return;
        // Reuses the small tower's overlay so both towers show their input and output tanks the
        // same way.
        SmallTowerBlock.towerOverlay(level, info, this, be.input, be.output);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModBlockEntities.TOWER_LARGE).fluidIn().fluidOut();
    }
}
