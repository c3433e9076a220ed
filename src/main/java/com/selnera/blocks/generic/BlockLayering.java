/*
 * Keeps a stack of one to eight layers in LAYERS and sizes its shapes from it, two pixels per
 * layer. Placing the same item into a stack that is not full raises LAYERS: canBeReplaced and
 * getStateForPlacement work together for this. A layer survives only on a full eight-layer stack
 * of this block or on a sturdy upward face, and any shape update that finds it unsupported turns
 * it to air. When built with decays set, random ticks remove one layer at a time and delete the
 * block at the last one.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A layer that piles up like snow, one to eight layers high, on a solid floor. A decaying layer
 * (foam) loses a layer now and then until it is gone.
 */
public class BlockLayering extends CompatBlock {

    /**
     * The vanilla layers property, holding 1 to 8.
     */
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    /**
     * False for the one-argument constructor; when true, random ticks wear the stack down.
     */
    private final boolean decays;

    public BlockLayering(BlockBehaviour.Properties properties) {
        this(properties, false);
    }

    public BlockLayering(BlockBehaviour.Properties properties, boolean decays) {
        super(properties);
        this.decays = decays;
        registerDefaultState(defaultBlockState().setValue(LAYERS, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each layer adds 2 pixels, so 3 layers give a box 6 high and 8 layers fill the whole
        // 16-pixel block.
        return Block.box(0, 0, 0, 16, state.getValue(LAYERS) * 2, 16);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision sits one layer below the outline, so a single layer has no collision and 8
        // layers collide up to 14 pixels.
        int layers = state.getValue(LAYERS) - 1;
        return layers == 0 ? Shapes.empty() : Block.box(0, 0, 0, 16, layers * 2, 16);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // On top of this block a layer stands only on a full stack, so a partial stack never
        // carries another layer block.
        if (below.is(this)) return below.getValue(LAYERS) == 8;
        return below.isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Shape updates decide only survival; LAYERS is never changed here.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        int layers = state.getValue(LAYERS);
        // Holding this block's item over a stack under 8 lets the stack be replaced. This always
        // holds when placing into its space from another block; when clicking the stack itself, it
        // holds only on its top face.
        if (layers < 8 && context.getItemInHand().is(asItem())) {
            return !context.replacingClickedOnBlock() || context.getClickedFace() == Direction.UP;
        }
        // Otherwise only a single layer gives way, for example to another block being placed
        // there.
        return layers == 1;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        // Placing onto an existing stack yields one more layer, capped at 8; a stack of 5 becomes
        // 6.
        if (existing.is(this)) return existing.setValue(LAYERS, Math.min(existing.getValue(LAYERS) + 1, 8));
        return defaultBlockState();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Non-decaying layers ignore random ticks; decaying ones act on about one tick in three.
        if (!decays || random.nextInt(3) != 0) return;
        int layers = state.getValue(LAYERS);
        // Above one layer a layer is taken off; the last layer removes the block instead.
        if (layers > 1) level.setBlock(pos, state.setValue(LAYERS, layers - 1), Block.UPDATE_ALL);
        else level.removeBlock(pos, false);
    }
}
