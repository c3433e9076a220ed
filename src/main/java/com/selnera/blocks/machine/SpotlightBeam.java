package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * One block of a spotlight beam. It remembers the directions of the beams that pass through it,
 * so crossing beams share a block; once no beam is left it is removed.
 */
public class SpotlightBeam extends CompatBlock {

    public static final IntegerProperty COLOR = IntegerProperty.create("color", 0, 2);

    public SpotlightBeam(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any().setValue(COLOR, 0);
        for (BooleanProperty flag : PipeBlock.PROPERTY_BY_DIRECTION.values()) state = state.setValue(flag, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(COLOR);
        for (BooleanProperty flag : PipeBlock.PROPERTY_BY_DIRECTION.values()) builder.add(flag);
    }

    /**
     * Adds or removes the beam running in {@code dir} through the beam block at {@code pos}.
     *
     * @return how many beams still run through it; 0 if the block is no beam
     */
    public static int setDirection(Level level, BlockPos pos, Direction dir, boolean add) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof SpotlightBeam)) return 0;
        BlockState next = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(dir), add);
        if (next != state) level.setBlock(pos, next, Block.UPDATE_ALL);
        int count = 0;
        for (BooleanProperty flag : PipeBlock.PROPERTY_BY_DIRECTION.values()) if (next.getValue(flag)) count++;
        return count;
    }
}
