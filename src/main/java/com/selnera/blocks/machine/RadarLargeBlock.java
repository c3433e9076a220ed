package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Large Radar core. Powered; right-click opens the radar GUI above the core. */
public class RadarLargeBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {

    public RadarLargeBlock(final BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockState cellStateOfKind(final int kind, final Direction facing, final int shapeId) {
        // kind 0 = the core; every other kind is the static mast cell.
        if (kind == 0) return super.cellStateOfKind(kind, facing, shapeId);
        // All non-core cells share one state, so facing and shape id are ignored for them.
        return ModBlocks.RADAR_MAST_CELL.get().defaultBlockState();
    }

    @Override
    protected InteractionResult useAtCore(final BlockState coreState, final Level level, final BlockPos core,
                                          final Player player, final BlockHitResult hit) {
        // Shares the opening path with the small radar, which opens the GUI above the core.
        return RadarBlock.openAbove(level, core, player);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityMachineRadarLarge(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Keyed to the large radar's block entity type; the only surface granted is power input.
        return MachineCaps.of(ModBlockEntities.RADAR_LARGE).powerIn().fe();
    }
}
