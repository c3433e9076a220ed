/*
 * Block for an RBMK display panel that creates a BlockEntityRBMKDisplay for each placed block and
 * turns a screwdriver use into a rotation of that entity. The rotation runs only on the logical
 * server, while the client just reports the use as handled.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDisplay;

import dev.golem.core.registry.TickingBlock;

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

public class RBMKDisplay extends RBMKMiniPanelBase implements IToolable, TickingBlock {
    public RBMKDisplay(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        // The rotate call happens only on the server side, and the instanceof check skips it when
        // the position holds no display entity or one of another type.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityRBMKDisplay display) {
            display.rotate();
        }
        return true;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new BlockEntityRBMKDisplay(blockPos, blockState);
    }
}
