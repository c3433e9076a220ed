/*
 * A single-block fluid drum whose block entity holds waste liquid and waste gas, while the block
 * handles facing, footprint, ticking and item use. getStateForPlacement checks the footprint with
 * HbmLargeMachineSupport, setPlacedBy fills it on the server and onRemove clears it, all with the
 * same zero arguments and the stored facing. The server ticker drives
 * HbmStorageDrumBlockEntity.tick, and a click with an item goes to HbmFluidContainers.interact.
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

public final class HbmStorageDrumBlock extends BaseEntityBlock {
    /**
     * Shares the facing property with HbmMachineFacing, which the renderer uses to rotate the
     * model from this same state.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmStorageDrumBlock> CODEC = simpleCodec(HbmStorageDrumBlock::new);

    public HbmStorageDrumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement replaces it with the placer's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmStorageDrumBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmStorageDrumBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model is not drawn; HbmStorageDrumRenderer draws the drum from the block
        // entity instead.
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement. The arguments match the place and clear calls below,
        // so the checked, filled and cleared areas agree.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Skipped when the replacement is the same block, such as a facing change, so only a real
        // removal clears the footprint.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.STORAGE_DRUM.get(), HbmStorageDrumBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) {
            // The client reports success without checking the item, so the hand swings while the
            // server decides.
            return ItemInteractionResult.SUCCESS;
        }
        // CONSUME when the node took part in the container interaction; otherwise the click falls
        // through to the default block interaction.
        return level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)
                ? ItemInteractionResult.CONSUME
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
