package com.selnera.blocks.machine;

import com.selnera.blocks.ModDoorBlocks;
import com.selnera.tileentity.machine.TileEntityBlastDoor;
import com.selnera.tileentity.machine.TileEntityBlastDoorDummy;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Blast door: the door block sits at the bottom middle of a 7 wide, 6 high frame filled with
 * {@link DummyBlockBlast} blocks that point back at it. Using the door or any frame block opens
 * or closes it; while it stands open, the door and its frame can be walked through.
 */
public class BlastDoor extends CompatBlock implements TickingBlock {

    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    /** Frame blocks to each side of the door, and frame rows above it. */
    private static final int HALF_WIDTH = 3, HEIGHT = 5;

    public BlastDoor(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBlastDoor(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The door spans across the player's view.
        BlockState state = defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getClockWise().getAxis());
        for (BlockPos cell : frame(context.getClickedPos(), state)) {
            if (!context.getLevel().getBlockState(cell).canBeReplaced()) return null;
        }
        return state;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide()) return;
        for (BlockPos cell : frame(pos, state)) {
            level.setBlock(cell, ModDoorBlocks.DUMMY_BLOCK_BLAST.get().defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(cell) instanceof TileEntityBlastDoorDummy dummy) {
                dummy.target = pos;
                dummy.setChanged();
            }
        }
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        // The frame goes with the door; safeBreak keeps the dummies from breaking the door again.
        DummyBlockBlast.safeBreak = true;
        try {
            for (BlockPos cell : frame(pos, state)) {
                if (level.getBlockState(cell).getBlock() instanceof DummyBlockBlast) {
                    level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        } finally {
            DummyBlockBlast.safeBreak = false;
        }
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return toggle(level, pos);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return isOpen(level, pos) ? Shapes.empty() : super.getCollisionShape(state, level, pos, ctx);
    }

    /** Whether the door at {@code pos} stands fully open, so its doorway can be walked through. */
    public static boolean isOpen(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof TileEntityBlastDoor door && door.isOpen && !door.isMoving;
    }

    /** Opens or closes the door at {@code pos}. */
    public static InteractionResult toggle(Level level, BlockPos pos) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityBlastDoor door) door.tryToggle();
        return InteractionResult.SUCCESS;
    }

    /** The frame positions of a door at {@code pos}, the door itself left out. */
    private static BlockPos[] frame(BlockPos pos, BlockState state) {
        Direction side = state.getValue(AXIS) == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockPos[] cells = new BlockPos[(2 * HALF_WIDTH + 1) * (HEIGHT + 1) - 1];
        int i = 0;
        for (int w = -HALF_WIDTH; w <= HALF_WIDTH; w++) {
            for (int h = 0; h <= HEIGHT; h++) {
                if (w != 0 || h != 0) cells[i++] = pos.relative(side, w).above(h);
            }
        }
        return cells;
    }
}
