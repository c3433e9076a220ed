/*
 * Block for an RBMK lever panel with two levers on its BlockEntityRBMKLever. A client-side
 * screwdriver use passes the entity to OPEN_SCREEN. A plain server-side use on a side face picks
 * one lever from the hit point and clicks it when it is active.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;

import dev.golem.core.registry.TickingBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class RBMKLever extends RBMKMiniPanelBase implements IToolable, TickingBlock {
    /**
     * No-op hook until another consumer is assigned; only client-side screwdriver uses call it.
     */
    public static Consumer<BlockEntityRBMKLever> OPEN_SCREEN = tile -> {};

    public RBMKLever(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityRBMKLever panel) {
            OPEN_SCREEN.accept(panel);
        }
        return true;
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Sneaking hands the use on with TRY_WITH_EMPTY_HAND, after the client has already
        // returned SUCCESS without touching the levers.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;

        double hitX = hit.getLocation().x - pos.getX();
        double hitY = hit.getLocation().y - pos.getY();
        double hitZ = hit.getLocation().z - pos.getZ();
        net.minecraft.core.Direction side = hit.getDirection();
        // Hits on the top or bottom face, or exactly on an x or z block boundary, return SUCCESS
        // with no lever clicked.
        if (hitX == 0 || hitX == 1 || hitZ == 0 || hitZ == 1 || side == net.minecraft.core.Direction.DOWN || side == net.minecraft.core.Direction.UP) {
            return InteractionResult.SUCCESS;
        }

        if (level.getBlockEntity(pos) instanceof BlockEntityRBMKLever tile) {
            net.minecraft.core.Direction facing = state.getValue(FACING);
            // Only the horizontal split is used, so indexHit is 0 or 1, and facing decides which
            // half counts as 1. For example, facing WEST, hitZ 0.8 gives 1 while hitZ 0.2 keeps 0.
            int indexHit = 0;
            if (facing == net.minecraft.core.Direction.NORTH && hitX < 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.SOUTH && hitX > 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.WEST && hitZ > 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.EAST && hitZ < 0.5) indexHit = 1;
            // An inactive lever is not clicked, and the use passes on with TRY_WITH_EMPTY_HAND.
            if (!tile.levers[indexHit].active) return InteractionResult.TRY_WITH_EMPTY_HAND;
            tile.levers[indexHit].click();
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new BlockEntityRBMKLever(blockPos, blockState);
    }
}
