/*
 * Block for an RBMK keypad with four keys held in its BlockEntityRBMKKeyPad. A screwdriver use on
 * the client passes the entity to OPEN_SCREEN. A plain use on the server maps the hit point on a
 * side face to one key and clicks that key if it is active.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;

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

public class RBMKKeyPad extends RBMKMiniPanelBase implements IToolable, TickingBlock {
    /**
     * No-op until another consumer is assigned; it is called only for client-side screwdriver
     * uses.
     */
    public static Consumer<BlockEntityRBMKKeyPad> OPEN_SCREEN = tile -> {};

    public RBMKKeyPad(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityRBMKKeyPad panel) {
            OPEN_SCREEN.accept(panel);
        }
        return true;
    }

    /**
     * The client returns SUCCESS at once, so all key logic runs on the server; sneaking passes the
     * use on with TRY_WITH_EMPTY_HAND.
     */
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;

        double hitX = hit.getLocation().x - pos.getX();
        double hitY = hit.getLocation().y - pos.getY();
        double hitZ = hit.getLocation().z - pos.getZ();
        net.minecraft.core.Direction side = hit.getDirection();
        // Hits exactly on an x or z boundary plane, or on the top or bottom face, are consumed
        // without pressing any key.
        if (hitX == 0 || hitX == 1 || hitZ == 0 || hitZ == 1 || side == net.minecraft.core.Direction.DOWN || side == net.minecraft.core.Direction.UP) {
            return InteractionResult.SUCCESS;
        }

        if (level.getBlockEntity(pos) instanceof BlockEntityRBMKKeyPad tile) {
            net.minecraft.core.Direction facing = state.getValue(FACING);
            // The horizontal hit coordinate picks column 0 or 1, mirrored by facing, and a hitY
            // below 0.5 adds 2 for the lower row. For example, facing SOUTH with hitX 0.7 and hitY
            // 0.3 gives 1 + 2 = 3.
            int indexHit = 0;
            if (facing == net.minecraft.core.Direction.NORTH && hitX < 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.SOUTH && hitX > 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.WEST && hitZ > 0.5) indexHit = 1;
            if (facing == net.minecraft.core.Direction.EAST && hitZ < 0.5) indexHit = 1;
            if (hitY < 0.5) indexHit += 2;
            // An inactive key is not clicked, and the use passes on with TRY_WITH_EMPTY_HAND.
            if (!tile.keys[indexHit].active) return InteractionResult.TRY_WITH_EMPTY_HAND;
            tile.keys[indexHit].click(level);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new BlockEntityRBMKKeyPad(blockPos, blockState);
    }
}
