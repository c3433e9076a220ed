package com.selnera.tileentity.machine.struct;

import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.util.TickPhase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A structure-formation core: every 20 ticks (staggered through {@link TickPhase}) checks whether its
 * {@link StructPattern} is present at its position and, if so, assembles the matching {@link BlockMultiblockCore}
 * facing north. The placement runs under {@link BlockMultiblockCore#withoutTeardown}.
 */
public abstract class TileEntityStructBase extends TileEntityLoadedBase {

    protected TileEntityStructBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The structure this core looks for. */
    public abstract StructPattern pattern();

    /** The multiblock instance this structure becomes when complete. */
    protected abstract BlockMultiblockCore target();

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  TileEntityStructBase te) {
        // Runs on only one tick in 20 per core, staggered by position, so many cores don't all
        // scan their patterns on the same tick.
        if (!TickPhase.every(level, pos, 20)) return;
        // Nothing is placed until every cell of the pattern matches; a partial structure is just
        // checked again 20 ticks later.
        if (!te.pattern().matches(level, pos)) return;

        BlockMultiblockCore machine = te.target();
        // Placement swaps out the blocks the pattern matched, so it runs under withoutTeardown to
        // stop that replacement from dismantling the machine being built.
        BlockMultiblockCore.withoutTeardown(() ->
                MultiblockHandlerXR.placeAssembled(level, pos, machine, Direction.NORTH));
    }
}
