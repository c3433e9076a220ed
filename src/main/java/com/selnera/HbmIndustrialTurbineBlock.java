/*
 * Handles the block side of the industrial turbine, a horizontally facing multiblock machine whose
 * core block carries a turbine block entity and draws nothing itself. getStateForPlacement first
 * checks a footprint through HbmLargeMachineSupport, using five offsets and the player's
 * horizontal direction. setPlacedBy then fills that footprint on the server, and onRemove clears
 * it. Simulation runs only on the server through the block entity's static tick. Using an item on
 * the block is routed to fluid-container handling against the block entity.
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

public final class HbmIndustrialTurbineBlock extends BaseEntityBlock {
    /**
     * Uses the facing property shared by the machine blocks, so HbmMachineFacing can read the
     * rotation from this block's state.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmIndustrialTurbineBlock> CODEC = simpleCodec(HbmIndustrialTurbineBlock::new);

    public HbmIndustrialTurbineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement replaces it with the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    @Override
    public MapCodec<HbmIndustrialTurbineBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmIndustrialTurbineBlockEntity(pos, state); }

    /**
     * The block model is invisible because the turbine is drawn entirely by its block entity
     * renderer.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint check fails. The offsets -1, 1, 2,
        // -3, 3 must stay identical here, in place and in clear, or the filled and cleared cells
        // would no longer match the checked ones.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -3, 3, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills the structure, and it uses the stored FACING, which equals the
        // direction canPlace was checked with.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing is skipped when the block stays the same type, such as a state-only change, so
        // an update does not tear down the structure. Clients never clear.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so steam and power only change on the server.
        if (level.isClientSide) return null;
        // createTickerHelper yields a ticker only when the requested type is the turbine block
        // entity type.
        return createTickerHelper(type, HbmBlockEntities.INDUSTRIAL_TURBINE.get(),
                (serverLevel, pos, blockState, entity) -> HbmIndustrialTurbineBlockEntity.tick(serverLevel, pos, blockState, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // CONSUME is returned only on the server, and only when the block entity is a fluid node
        // and the held container actually exchanged fluid.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidNode node
                && HbmFluidContainers.interact(player, hand, node)) return ItemInteractionResult.CONSUME;
        // Clients always report SUCCESS; a server with no fluid exchange falls through to the
        // default block interaction.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
