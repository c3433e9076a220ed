package com.selnera.blocks.generic;

import com.selnera.blocks.machine.ISpotlight;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A redstone-lit tritium lamp. While lit it casts light beams of its colour out of all six faces.
 */
public class TritiumLamp extends ReinforcedLamp implements ISpotlight {

    /** How far the beams reach. */
    private static final int BEAM_LENGTH = 8;

    /** The beam colour, one of the {@link SpotlightBeams} colour indices. */
    private final int type;

    public TritiumLamp(BlockBehaviour.Properties properties, boolean on, int type, Supplier<? extends Block> offBlock,
                       Supplier<? extends Block> onBlock) {
        super(properties, on, offBlock, onBlock);
        this.type = type;
    }

    @Override
    public int getBeamLength() {
        return BEAM_LENGTH;
    }

    @Override
    public boolean lights(BlockState state, Direction side) {
        return on;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide() && on) {
            for (Direction dir : Direction.values()) {
                SpotlightBeams.propagateBeam(level, pos, dir, BEAM_LENGTH, type);
            }
        }
        super.onPlace(state, level, pos, oldState, movedByPiston);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // The beams go with the lit lamp; the twin placed in its stead casts its own.
        if (!level.isClientSide() && on) {
            for (Direction dir : Direction.values()) {
                SpotlightBeams.unpropagateBeam(level, pos, dir);
            }
        }
    }
}
