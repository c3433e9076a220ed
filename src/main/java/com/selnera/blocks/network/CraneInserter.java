package com.selnera.blocks.network;

import com.selnera.api.block.IToolable;
import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityCraneInserter;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The conveyor inserter: items arriving at its {@link #INPUT} side are put into the inventory on
 * its {@link #OUTPUT} side, filtered in its screen. The static members here are shared by all
 * cranes with an input and an output: placed, a crane outputs the way its placer looks; a
 * screwdriver turns the output to the side it is used on, or the input while sneaking.
 */
public class CraneInserter extends CompatBlock implements TickingBlock, IToolable {

    public static final EnumProperty<Direction> INPUT = EnumProperty.create("input", Direction.class);
    public static final EnumProperty<Direction> OUTPUT = EnumProperty.create("output", Direction.class);

    public CraneInserter(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(INPUT, Direction.SOUTH).setValue(OUTPUT, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INPUT, OUTPUT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCraneInserter(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return placed(defaultBlockState(), context);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        return turn(level, player, pos, side, tool);
    }

    /** A crane state outputting the way the placer looks and taking in from behind. */
    public static BlockState placed(BlockState state, BlockPlaceContext context) {
        Direction output = context.getNearestLookingDirection();
        return state.setValue(OUTPUT, output).setValue(INPUT, output.getOpposite());
    }

    /**
     * Turns the crane at {@code pos} with a screwdriver: the output to {@code side}, or the input
     * while sneaking; should both end up on one side, the other takes the old place.
     */
    public static boolean turn(Level level, Player player, BlockPos pos, Direction side, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        if (level.isClientSide()) return true;
        BlockState state = level.getBlockState(pos);
        EnumProperty<Direction> moved = player.isShiftKeyDown() ? INPUT : OUTPUT;
        EnumProperty<Direction> other = moved == INPUT ? OUTPUT : INPUT;
        BlockState turned = state.setValue(moved, side);
        if (state.getValue(other) == side) turned = turned.setValue(other, state.getValue(moved));
        level.setBlock(pos, turned, Block.UPDATE_ALL);
        return true;
    }
}
