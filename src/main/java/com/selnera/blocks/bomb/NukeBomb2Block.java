/*
 * Abstract bomb block that stores its horizontal facing in the shared four-value FACING property,
 * setting it at placement so the front points back at the placing player. When a player places it,
 * the block records that player's UUID on the TileEntityNukeBomb at its position. A server-side
 * right-click without sneaking opens the block entity's menu. Any neighbour change while powered
 * calls explode with no detonator. Rotation and mirroring convert FACING to a Direction and back,
 * and the detonation itself comes from subclasses through IBomb.
 */
package com.selnera.blocks.bomb;

import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Base bomb block sharing {@link NukeBombBlock#FACING}: right-click opens the bomb GUI and a
 *  redstone signal detonates it. Subclasses supply the {@link IBomb} detonation. */
public abstract class NukeBomb2Block extends CompatBlock implements TickingBlock, IBomb {

    protected NukeBomb2Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Every new state starts at 2 (north) until getStateForPlacement replaces it.
        registerDefaultState(stateDefinition.any().setValue(NukeBombBlock.FACING, 2));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NukeBombBlock.FACING);
    }

    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE; // BER renders the model
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Taking the opposite of the player's view makes the block face the player, e.g. a player
        // looking south (3) places a block facing north (2).
        return defaultBlockState().setValue(NukeBombBlock.FACING,
                legacyFacing(context.getHorizontalDirection().getOpposite()));
    }

    // horizontal facing as 2 = north, 3 = south, 4 = west, 5 = east
    static int legacyFacing(net.minecraft.core.Direction direction) {
        // NORTH and any vertical direction fall to the default, so the result always lies in
        // FACING's range 2 to 5.
        return switch (direction) {
            case SOUTH -> 3;
            case WEST -> 4;
            case EAST -> 5;
            default -> 2;
        };
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only Player placers are recorded; any other placer, or a missing block entity, leaves
        // placerID unchanged.
        if (placer instanceof Player player && level.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb)
            bomb.placerID = player.getUUID();
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success without doing anything, so the menu is opened only by the
        // server-side call.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Sneaking returns TRY_WITH_EMPTY_HAND instead of opening the menu, so the interaction
        // goes on to its other handling.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MenuProvider provider)
            Menus.openWithPos(serverPlayer, provider, pos);
        return InteractionResult.SUCCESS;
    }

    // redstone detonation
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block block, boolean movedByPiston) {
        // This is not edge-triggered: it runs on every neighbour update while any adjacent signal
        // is present, passing a null detonator.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        // FACING's numbers equal the Direction 3D data values (2 north, 3 south, 4 west, 5 east),
        // so the round trip is exact; for example 2 rotated CLOCKWISE_90 becomes east, 5. A
        // horizontal direction stays horizontal under rotation, so the result stays within 2 to 5.
        return state.setValue(NukeBombBlock.FACING,
                rotation.rotate(Direction.from3DDataValue(state.getValue(NukeBombBlock.FACING))).get3DDataValue());
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Uses the same FACING-to-Direction round trip as rotate, so a mirrored horizontal facing
        // still maps into 2 to 5.
        return state.setValue(NukeBombBlock.FACING,
                mirror.mirror(Direction.from3DDataValue(state.getValue(NukeBombBlock.FACING))).get3DDataValue());
    }
}
