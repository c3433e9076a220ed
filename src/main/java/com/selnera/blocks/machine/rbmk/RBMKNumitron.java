/*
 * Block for an RBMK numitron panel that creates a BlockEntityRBMKNumitron for each placement. A
 * screwdriver use on the client hands that entity to OPEN_SCREEN, and other tools return false so
 * the use is not handled here.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;

import dev.golem.core.registry.TickingBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class RBMKNumitron extends RBMKMiniPanelBase implements IToolable, TickingBlock {
    /**
     * Static hook that starts as a consumer doing nothing, so no screen opens until another
     * consumer is assigned.
     */
    public static Consumer<BlockEntityRBMKNumitron> OPEN_SCREEN = tile -> {};

    public RBMKNumitron(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityRBMKNumitron panel) {
            OPEN_SCREEN.accept(panel);
        }
        // Returning true on both client and server marks the screwdriver use as handled, even when
        // nothing opens.
        return true;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new BlockEntityRBMKNumitron(blockPos, blockState);
    }
}
