/*
 * Defines the electric heater block, a large machine whose footprint is checked, filled and
 * cleared by HbmLargeMachineSupport using the same offsets (-1, 1, 0, -1, 1) and the stored
 * FACING. Placement returns null when the area is blocked, which cancels it. The server then fills
 * the footprint and clears it on removal. Only the server ticks the heater entity, and using the
 * block with an empty hand cycles its heat setting.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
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

public final class HbmElectricHeaterBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmElectricHeaterBlock> CODEC = simpleCodec(HbmElectricHeaterBlock::new);

    public HbmElectricHeaterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement overrides FACING with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public MapCodec<HbmElectricHeaterBlock> codec() {
        return CODEC;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmElectricHeaterBlockEntity(pos, state);
    }

    /**
     * The block model is not drawn; the heater's visuals come from its renderers.
     */
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 0, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    /**
     * Only the server places the extra footprint blocks, so the client does not run placement
     * twice.
     */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 0, -1, 1, state.getValue(FACING));
    }

    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The footprint is cleared only when the block is really replaced, not when the block
        // stays the same and only its state changes.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 0, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client, so heat and power change only on the server.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ELECTRIC_HEATER.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> HbmElectricHeaterBlockEntity.tick(
                        tickLevel,
                        tickPos,
                        tickState,
                        (HbmElectricHeaterBlockEntity) blockEntity
                ));
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmElectricHeaterBlockEntity heater) {
            // The new setting from 0 to 10 shows in the action bar, since the second argument is
            // true.
            player.displayClientMessage(Component.literal("Electric Heater: " + heater.cycle() + "/10"), true);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
