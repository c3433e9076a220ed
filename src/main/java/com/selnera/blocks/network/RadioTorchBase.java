/*
 * A torch hangs on one face of a support block. Placement takes its direction from the clicked
 * face, survival checks the block behind it through the overridable canAttachTo, and a shape
 * update from that support side turns the torch to air once the support no longer holds it. Its
 * outline is a thin post reaching toward the support, and using it opens its menu. Subclasses
 * supply the block entity and may narrow where it can attach.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.BlockMenus;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A radio torch: a small torch stuck to the face of a block, pointing along {@link #FACING} away
 * from it, that talks on radio channels through its block entity. {@link #LIT} shows it active.
 * It breaks off when its support goes.
 */
public abstract class RadioTorchBase extends CompatBlock implements TickingBlock, ILookOverlay {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected RadioTorchBase(BlockBehaviour.Properties properties) {
        super(properties);
        // New torches default to upright and unlit, and placement then sets FACING from the
        // clicked face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering both properties here is what lets the constructor's default state set them.
        builder.add(FACING, LIT);
    }

    /** Whether the torch may hang on {@code support} at {@code supportPos}, pointing along {@code facing}; by default any sturdy face. */
    protected boolean canAttachTo(LevelReader level, BlockPos supportPos, BlockState support, Direction facing) {
        // The tested face is the support's face pointing along facing, which is the one the torch
        // touches: for a torch on a floor, facing is UP and the top face of the block below is
        // checked.
        return support.isFaceSturdy(level, supportPos, facing);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top of a block gives FACING UP, and clicking a side gives that side's
        // direction; a null return cancels placement when the support cannot hold the torch.
        BlockState state = defaultBlockState().setValue(FACING, context.getClickedFace());
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        // The support sits one step against FACING, for example directly below the torch when it
        // points UP.
        BlockPos support = pos.relative(facing.getOpposite());
        return canAttachTo(level, support, level.getBlockState(support), facing);
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Only an update coming from the support side can break the torch; updates from other
        // neighbours return the state unchanged.
        return direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Boxes are in sixteenths of a block: a post four wide and ten long that runs out from the
        // support face, so for UP it spans y from 0 to 10.
        return switch (state.getValue(FACING)) {
            case UP -> Block.box(6, 0, 6, 10, 10, 10);
            case DOWN -> Block.box(6, 6, 6, 10, 16, 10);
            case NORTH -> Block.box(6, 6, 6, 10, 10, 16);
            case SOUTH -> Block.box(6, 6, 0, 10, 10, 10);
            case WEST -> Block.box(6, 6, 6, 16, 10, 10);
            case EAST -> Block.box(0, 6, 6, 10, 10, 10);
        };
    }

    /** Using the torch opens its settings. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }

    /** By default a torch shows no overlay. */
    @Override
    public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
        return null;
    }
}
