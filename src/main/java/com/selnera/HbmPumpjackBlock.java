/*
 * Defines the pumpjack as a multi-block machine anchored on one block that stores a horizontal
 * facing. Placement is checked, then built, then cleared through HbmLargeMachineSupport with one
 * fixed set of bounds, so those numbers must match in all three calls. The block draws nothing
 * itself, runs its block entity's tick only on the server, and lets players use fluid containers
 * on it.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmPumpjackBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPumpjackBlock> CODEC = simpleCodec(HbmPumpjackBlock::new);

    public HbmPumpjackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states face south until placement sets FACING from the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmPumpjackBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmPumpjackBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the normal block model, so the machine is seen only through its block
        // entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the area check fails; otherwise the block faces
        // the player's horizontal direction, the same direction the check used.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                -1, 1, 3, -6, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos position, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // Builds the structure on the server only, using the stored FACING so it matches the
            // orientation checked at placement.
            HbmLargeMachineSupport.place(level, position, -1, 1, 3, -6, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos position, BlockState replacement, boolean moved) {
        // Same-block replacements, such as a facing-only state change, keep the structure; only a
        // real removal on the server clears it.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, position, -1, 1, 3, -6, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, position, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> entityType) {
        // No ticker on the client; on the server createTickerHelper yields one only when the type
        // is the pumpjack's registered type.
        return level.isClientSide ? null : createTickerHelper(entityType, HbmBlockEntities.PUMPJACK.get(),
                (tickLevel, position, tickState, entity) -> HbmPumpjackBlockEntity.tick(tickLevel, position, tickState, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos position,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without checking the item, leaving the real fluid exchange to
        // the server.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        // CONSUME ends handling when a fluid container exchange happened; otherwise
        // PASS_TO_DEFAULT_BLOCK_INTERACTION lets the empty-hand interaction run.
        return level.getBlockEntity(position) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)
                ? ItemInteractionResult.CONSUME
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
