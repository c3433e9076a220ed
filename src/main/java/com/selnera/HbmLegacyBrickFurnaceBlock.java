/*
 * A furnace block that keeps the vanilla furnace facing and lit properties but hands smelting, its
 * menu and its ticking to the brick furnace block entity. Placement turns the front toward the
 * player, using the block opens the block entity's menu, and only the server side ticks.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLegacyBrickFurnaceBlock extends AbstractFurnaceBlock {
    /**
     * Rebuilds the block from its properties alone.
     */
    public static final MapCodec<HbmLegacyBrickFurnaceBlock> CODEC = simpleCodec(HbmLegacyBrickFurnaceBlock::new);

    public HbmLegacyBrickFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<HbmLegacyBrickFurnaceBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLegacyBrickFurnaceBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces back toward the placing player, and a new furnace starts unlit.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(LIT, false);
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // Nothing opens if the block entity at this position is missing or of another type. The
        // furnace interaction statistic is counted only when a menu actually opens.
        if (level.getBlockEntity(pos) instanceof HbmLegacyBrickFurnaceBlockEntity blockEntity) {
            player.openMenu(blockEntity);
            player.awardStat(Stats.INTERACT_WITH_FURNACE);
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType
    ) {
        // Clients get no ticker, since the burning and smelting state comes from the server.
        // createTickerHelper also returns null unless the requested type is the furnace's
        // registered type, which is what makes the cast in the lambda hold.
        return level.isClientSide
                ? null
                : createTickerHelper(
                blockEntityType,
                HbmBlockEntities.LEGACY_BRICK_FURNACE.get(),
                (tickLevel, pos, tickState, entity) -> HbmLegacyBrickFurnaceBlockEntity.serverTick(
                        tickLevel,
                        pos,
                        tickState,
                        (HbmLegacyBrickFurnaceBlockEntity) entity
                )
        );
    }
}
