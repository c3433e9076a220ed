/*
 * Makes a crane block holding an input and an output direction in block state, with placement and
 * screwdriver turning delegated to CraneInserter's static helpers over the same property objects.
 * It creates a ticking TileEntityCraneGrabber and opens the block's menu when used without an
 * item.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IToolable;
import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityCraneGrabber;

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
 * The conveyor grabber: it snatches passing items off the conveyor at its {@link #INPUT} side and puts them into the inventory on its {@link #OUTPUT} side, filtered in its screen.
 * Placed and turned like every crane (see {@link CraneInserter}).
 */
public class CraneGrabber extends CompatBlock implements TickingBlock, IToolable {

    /**
     * Reused from CraneInserter so the shared helpers' setValue calls find these properties in
     * this block's state.
     */
    public static final EnumProperty<Direction> INPUT = CraneInserter.INPUT;
    public static final EnumProperty<Direction> OUTPUT = CraneInserter.OUTPUT;

    public CraneGrabber(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement always overwrites these defaults through CraneInserter.placed.
        registerDefaultState(stateDefinition.any().setValue(INPUT, Direction.SOUTH).setValue(OUTPUT, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INPUT, OUTPUT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCraneGrabber(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Output follows the nearest looking direction and input is its opposite; looking west
        // gives OUTPUT west and INPUT east.
        return CraneInserter.placed(defaultBlockState(), context);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Turning keeps input and output on different sides: if the moved one lands on the other's
        // side, the other takes the moved one's old side. Example: OUTPUT north, INPUT south,
        // screwdriver on the west face gives OUTPUT west, INPUT south.
        return CraneInserter.turn(level, player, pos, side, tool);
    }
}
