/*
 * Horizontally facing block whose block entity holds a custom charge as container contents.
 * Right-clicking without sneaking opens that container's menu on the server. Any neighbour change
 * while the block is powered detonates it. An unsupported charge leaves the block in place;
 * otherwise the contents are cleared, the block is removed, and either a falling nuke entity is
 * spawned or a custom blast starts at the position. Any other removal that changes the block type
 * drops the contents.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Horizontally facing custom nuke block that detonates on a redstone signal. */
public final class HbmNukeCustomBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Built from the constructor and returned by codec().
     */
    private static final MapCodec<HbmNukeCustomBlock> CODEC = simpleCodec(HbmNukeCustomBlock::new);

    public HbmNukeCustomBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /**
     * Faces the horizontal direction the placing player is looking in.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmNukeCustomBlockEntity(pos, state);
    }

    /**
     * ENTITYBLOCK_ANIMATED skips the baked block model and leaves drawing to the block entity
     * renderer.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

    /**
     * Sneaking passes so that held-item use can proceed. sidedSuccess returns SUCCESS on the
     * client, for the arm swing, and CONSUME on the server.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof HbmNukeCustomBlockEntity custom) {
            serverPlayer.openMenu(custom);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Runs on any neighbour change while the block is powered. Later calls, after the block is
     * gone, find no block entity and return.
     */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
        if (level.hasNeighborSignal(pos)) detonate(level, pos);
    }

    /**
     * Contents are cleared before the block is removed, so onRemove drops nothing and the charge
     * is used up. The facing is read from the block entity's own state, because the level no
     * longer holds the block at that point.
     */
    private void detonate(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof HbmNukeCustomBlockEntity custom)) return;
        HbmCustomNukeCharge.Charge charge = custom.charge();
        if (!charge.supported()) return;
        custom.clearContent();
        level.removeBlock(pos, false);
        if (charge.falling()) {
            server.addFreshEntity(new HbmFallingCustomNukeEntity(server, pos, charge, custom.getBlockState().getValue(FACING)));
        } else {
            HbmCustomNukeBlast.start(server, pos, charge);
        }
    }

    /**
     * Drops contents only when the block changes type, not on state-only changes such as facing.
     * The drop happens before super, while the block entity still exists.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        if (!state.is(replacement.getBlock()) && !level.isClientSide && level.getBlockEntity(pos) instanceof HbmNukeCustomBlockEntity custom) {
            Containers.dropContents(level, pos, custom);
        }
        super.onRemove(state, level, pos, replacement, moving);
    }
}
