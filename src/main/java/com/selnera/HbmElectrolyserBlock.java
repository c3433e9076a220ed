/*
 * Block for the electrolyser machine: it has a horizontal facing, draws no model of its own and
 * spans a multiblock footprint laid out by HbmLargeMachineSupport. Placement is allowed only when
 * the footprint fits. The footprint is built on the server after placement and cleared when the
 * block is replaced. The block entity ticks only on the server, and using a fluid container on the
 * block exchanges fluid with the machine.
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

public final class HbmElectrolyserBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmElectrolyserBlock> CODEC = simpleCodec(HbmElectrolyserBlock::new);

    public HbmElectrolyserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the facing of any state made without a placement context, such as the one the
        // item renderer uses.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmElectrolyserBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmElectrolyserBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block itself draws no model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The five offsets -2, 3, 4, -6, 5 must match those in setPlacedBy and onRemove so the
        // checked, built and cleared footprints are the same. Returning null cancels the
        // placement; otherwise the machine faces the direction the player is looking.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 3, 4, -6, 5, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Footprint blocks are placed on the server only.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -2, 3, 4, -6, 5, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replaced, boolean movedByPiston) {
        // Runs only when the block itself is replaced, not on a state change of the same block, so
        // a facing update does not tear down the footprint.
        if (!state.is(replaced.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -2, 3, 4, -6, 5, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, replaced, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker; the client gets none.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ELECTROLYSER.get(), (entityLevel, pos, entityState, machine) -> HbmElectrolyserBlockEntity.tick(entityLevel, pos, entityState, (HbmElectrolyserBlockEntity) machine));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) {
            // The client reports success without acting and leaves the fluid exchange to the
            // server.
            return ItemInteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        // Items that no fluid container interaction handles fall through to the default block
        // interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
