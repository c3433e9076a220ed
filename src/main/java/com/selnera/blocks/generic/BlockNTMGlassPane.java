/*
 * A thin pane with four boolean side properties that record which horizontal neighbours it joins:
 * other panes of this class, or neighbours with a sturdy face turned toward it. Placement sets all
 * four sides from the neighbours, and onUpdateShape recomputes one side when that neighbour
 * changes. getShape builds the outline from a centre post plus one arm for each joined side; SIDES
 * and ARMS tie each direction to its property and its arm box.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** A pane of reinforced glass: a post that reaches out to the panes and solid faces beside it. */
public class BlockNTMGlassPane extends CompatBlock {

    /**
     * Only the four horizontal directions have entries, so looking up UP or DOWN returns null.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST);
    /**
     * A centred post, 2 by 2 pixels and the full block height.
     */
    private static final VoxelShape POST = Block.box(7, 0, 7, 9, 16, 9);
    /**
     * Each arm runs from the post to the block edge on its side; for example, NORTH covers z from
     * 0 to 7.
     */
    private static final Map<Direction, VoxelShape> ARMS = Map.of(
            Direction.NORTH, Block.box(7, 0, 0, 9, 16, 7), Direction.SOUTH, Block.box(7, 0, 9, 9, 16, 16),
            Direction.WEST, Block.box(0, 0, 7, 7, 16, 9), Direction.EAST, Block.box(9, 0, 7, 16, 16, 9));

    public BlockNTMGlassPane(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = defaultBlockState();
        // Every side starts unjoined, so the default state is a bare post.
        for (BooleanProperty side : SIDES.values()) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Properties must be declared here before the constructor can set them on the default
        // state.
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
    }

    private boolean attaches(BlockState neighbor, BlockGetter level, BlockPos pos, Direction toward) {
        // The sturdy test checks the neighbour face that points back at this pane; for a neighbour
        // to the east, that is its west face.
        return neighbor.getBlock() instanceof BlockNTMGlassPane || neighbor.isFaceSturdy(level, pos, toward.getOpposite());
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            BlockPos next = context.getClickedPos().relative(side.getKey());
            state = state.setValue(side.getValue(), attaches(context.getLevel().getBlockState(next), context.getLevel(), next, side.getKey()));
        }
        return state;
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        BooleanProperty side = SIDES.get(direction);
        // Up and down updates have no side property, so they return the state unchanged.
        return side == null ? state : state.setValue(side, attaches(neighborState, level, neighborPos, direction));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = POST;
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            // Shapes.or merges each joined arm into the post; with no side joined, the result is
            // the post alone.
            if (state.getValue(side.getValue())) shape = Shapes.or(shape, ARMS.get(side.getKey()));
        }
        return shape;
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        // Faces that touch another block of this same pane are not drawn.
        return neighbor.is(this);
    }
}
