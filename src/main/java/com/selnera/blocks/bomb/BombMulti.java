/*
 * The multi-purpose bomb is a facing block with an invisible render shape, and its contents live
 * in a TileEntityBombMulti. Using it without sneaking opens that tile's menu on the server, and a
 * redstone signal or an explode call sets it off. explode reports a missing component while the
 * tile is not loaded. Otherwise it clears the contents, removes the block and fires a standard
 * explosion at the strength the tile gives.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityBombMulti;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The multi-purpose bomb: filled through its menu, it goes off with the blast its contents make
 * when redstone or a detonator reaches it.
 */
public class BombMulti extends CompatBlock implements EntityBlock, IBomb {

    public BombMulti(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING holds an integer; 2 is the facing used until placement picks one.
        registerDefaultState(defaultBlockState().setValue(NukeBombBlock.FACING, 2));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NukeBombBlock.FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The bomb faces the player who places it: the opposite of their horizontal look
        // direction, turned into FACING's number by NukeBomb2Block.legacyFacing.
        return defaultBlockState().setValue(NukeBombBlock.FACING,
                NukeBomb2Block.legacyFacing(context.getHorizontalDirection().getOpposite()));
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBombMulti(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; just the server opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // If the player or the tile is not of the expected type, nothing opens, but the click
        // still counts as handled.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof TileEntityBombMulti bomb) {
            Menus.openWithPos(serverPlayer, bomb, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        if (level.isClientSide()) return BombReturnCode.UNDEFINED;
        // This explode looks for the tile instead of checking the block, so a position without
        // this tile returns UNDEFINED.
        if (!(level.getBlockEntity(pos) instanceof TileEntityBombMulti bomb)) return BombReturnCode.UNDEFINED;
        if (!bomb.isLoaded()) return BombReturnCode.ERROR_MISSING_COMPONENT;
        // Strength is read while the contents are still there, before clearSlots runs.
        float strength = bomb.explosionStrength();
        // The contents are used up and the block removed first, so nothing drops from the blast.
        bomb.clearSlots();
        level.removeBlock(pos, false);
        new ComposableExplosion(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, strength, detonator).standard().explode();
        return BombReturnCode.DETONATED;
    }
}
