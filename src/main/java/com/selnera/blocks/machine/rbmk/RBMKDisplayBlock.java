/*
 * Display mini-panel for the RBMK whose block entity is an RBMKDisplayBlockEntity; unlike the
 * configurable panels, a screwdriver here rotates the display instead of opening a menu.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blockentity.machine.rbmk.RBMKDisplayBlockEntity;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** RBMK mini-panel readout. */
public class RBMKDisplayBlock extends RBMKMiniPanelBlock implements TickingEntityBlock, ToolInteractionHandler {

    public RBMKDisplayBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each position gets its own display entity, which the screwdriver handler below casts
        // back to.
        return new RBMKDisplayBlockEntity(pos, state);
    }

    @Override
    public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos, @Nullable Direction face, Vec3 hit, ToolType tool) {
        // Only the screwdriver is claimed; it returns true on both sides, the rotation runs only
        // on the server, and no player is required.
        if (tool != ToolType.SCREWDRIVER) return false;
        if (!level.isClientSide()) {
            ((RBMKDisplayBlockEntity) level.getBlockEntity(pos)).rotate();
        }
        return true;
    }
}
