/*
 * Fluid pump block with a horizontal FACING taken from the placer; TileEntityFluidPump, created
 * for each block, does the pumping. An empty-hand use goes to the shared BlockMenus helper. rotate
 * and mirror keep FACING in step when structures are transformed.
 */
package com.selnera.blocks.network;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityFluidPump;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** An inline fluid pump moving fluid from its back to its front; the pumping is done by its {@link TileEntityFluidPump}. */
public class FluidPump extends CompatBlock implements TickingBlock {

    /**
     * Horizontal facings only, so the pump never points up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public FluidPump(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only a default; placement replaces it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // FACING becomes the placer's horizontal direction: a player looking east while placing
        // gives EAST, even when looking steeply up or down.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidPump(pos, state);
    }

    /** Opens the pump's settings menu. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The BlockMenus helper decides the result on each side; this block adds no checks of its
        // own.
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation turns the facing directly; for example, CLOCKWISE_90 takes NORTH to EAST.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as a rotation chosen from the current facing. A LEFT_RIGHT mirror
        // turns a NORTH pump by 180 degrees to SOUTH, but leaves an EAST pump as it is.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
