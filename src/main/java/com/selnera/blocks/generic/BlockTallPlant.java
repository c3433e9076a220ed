/*
 * Keeps a two-block plant as a LOWER and an UPPER state of one block, placing both halves together
 * and clearing either half when its partner is gone. The lower half is tied to its ground through
 * canStay and to the half above through updateShape; the upper half only checks that a matching
 * lower half sits under it. Random ticks on the lower half move the cadmium kinds to the next
 * stage by swapping both halves for the next stage's block.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModTerrainBlocks;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/**
 * A plant two blocks tall: {@link #HALF} tells the lower from the upper block, and neither stays
 * without the other. The cadmium kinds grow on dead or oily dirt and ripen from one stage to the next.
 */
public class BlockTallPlant extends BlockTerrainPlant {

    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public enum Type {
        /**
         * Only WEED is tinted, and in canStay it is the only kind that grows on flower ground; the
         * CD kinds need dead dirt.
         */
        WEED(true), CD2(false), CD3(false), CD4(false);

        private final boolean tinted;

        Type(boolean tinted) {
            this.tinted = tinted;
        }

        public String id() {
            return "plant_tall_" + name().toLowerCase(Locale.ROOT);
        }

        /** The texture of the {@code half} ("lower" or "upper") block. */
        public String texture(String half) {
            return "hbm:blocks/plant_tall." + name().toLowerCase(Locale.ROOT) + "_" + half;
        }

        /** Whether the plant takes the colour of the grass around it. */
        public boolean tinted() {
            return tinted;
        }
    }

    public final Type type;

    public BlockTallPlant(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
        registerDefaultState(defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    /** Puts the plant at {@code pos} and its upper half above it. */
    public void placeAt(LevelAccessor level, BlockPos pos) {
        // UPDATE_KNOWN_SHAPE stops neighbours from running their shape updates on this change, so
        // an older upper half above is not rechecked against the new lower block before the next
        // line replaces it.
        level.setBlock(pos, defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
        level.setBlock(pos.above(), defaultBlockState().setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected boolean canStay(BlockState state, LevelReader level, BlockPos pos) {
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.getBlockState(pos.below());
            // An upper half needs this same block's lower half below it; a lower half of a
            // different stage does not count.
            return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
        BlockState ground = level.getBlockState(pos.below());
        // A lower half depends on its ground: flower ground for WEED, dead dirt for the rest.
        return type == Type.WEED ? isFlowerGround(ground) : isDeadDirt(ground);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // When the block above stops being this block's upper half, the lower half turns to air at
        // once; every other change goes to the parent's checks.
        if (direction == Direction.UP && state.getValue(HALF) == DoubleBlockHalf.LOWER
                && !(neighborState.is(this) && neighborState.getValue(HALF) == DoubleBlockHalf.UPPER)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, tickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        // Returning null refuses placement: the upper half's spot must lie below getMaxY and be
        // replaceable.
        return above.getY() < context.getLevel().getMaxY() && context.getLevel().getBlockState(above).canBeReplaced(context)
                ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half is added only after placement, because getStateForPlacement returned the
        // lower half alone.
        level.setBlock(pos.above(), defaultBlockState().setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Only the lower half rolls for growth, so each plant advances at most once per tick, with
        // one chance in ten.
        if (state.getValue(HALF) != DoubleBlockHalf.LOWER || random.nextInt(10) != 0) return;
        // CD2 goes to CD3 and CD3 to CD4; CD4 and WEED have no next stage and stay as they are.
        Type next = switch (type) {
            case CD2 -> Type.CD3;
            case CD3 -> Type.CD4;
            default -> null;
        };
        // placeAt replaces both halves with the next stage's block.
        if (next != null) ModTerrainBlocks.plant_tall(next).placeAt(level, pos);
    }
}
