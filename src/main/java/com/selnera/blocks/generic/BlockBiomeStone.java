/*
 * Stone block with one variant per biome type and a COVERED flag that tracks whether the cell
 * directly above holds this same block. The flag is set once at placement by checking above the
 * clicked position. After that, only updates from the upward neighbour change it. When the same
 * block is placed on top, the lower one receives an UP update and switches to covered.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/**
 * Desert/woodland biome-stone block.
 *
 * <p>The {@link #COVERED} state is true while the block directly above is
 * the same block.
 */
public class BlockBiomeStone extends CompatBlock {

    /**
     * Biome variants.
     */
    public enum Type {
        DESERT, WOODLAND;

        /**
         * Locale.ROOT keeps the lowercasing independent of the default locale; DESERT gives
         * stone_biome_desert.
         */
        public String id() { return "stone_biome_" + name().toLowerCase(Locale.ROOT); }
        /** Texture-name suffix derived from the enum constant. */
        public String suffix() { return "." + name().toLowerCase(Locale.ROOT); }
    }

    public static final BooleanProperty COVERED = BooleanProperty.create("covered");

    public final Type type;

    public BlockBiomeStone(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;

        // A new block starts uncovered until placement or an update sets the flag.
        registerDefaultState(this.getStateDefinition().any()
                .setValue(COVERED, false));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(COVERED);
    }

    private boolean coveredAt(LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.above()).is(this);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(COVERED, coveredAt(context.getLevel(), context.getClickedPos()));
    }

    /**
     * Updates {@link #COVERED} when the block above changes.
     */
    @Override
    protected BlockState onUpdateShape(BlockState state,
                                       LevelReader level,
                                       BlockTickScheduler ticks,
                                       BlockPos pos, Direction direction,
                                       BlockPos neighbourPos,
                                       BlockState neighbourState) {
        // Updates from the sides or from below leave the state untouched.
        if (direction != Direction.UP) return state;
        // Any state above that is not this exact block, air included, clears the flag.
        return state.setValue(COVERED, neighbourState.is(this));
    }
}
