/*
 * Registers the flow control pump as a multiblock machine whose core block entity is a
 * TileEntityFlowControlPump. useAtCore receives the core position and, on the client only, hands
 * that pump to the OPEN_SCREEN hook. On the server a use does nothing beyond reporting success, so
 * settings changes must come from the screen side.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.network.TileEntityFlowControlPump;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The flow control pump: a two-block pump whose throughput is set in its screen, opened by using any part. */
public class FlowControlPump extends BlockMultiblockMachine {

    /** Opens the settings of a pump; installed on the client. */
    public static Consumer<TileEntityFlowControlPump> OPEN_SCREEN = pump -> {};

    public FlowControlPump(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 1, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFlowControlPump(pos, state);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // PASS when the core holds no pump entity, which lets the use fall through. Otherwise
        // SUCCESS on both sides, so the click is consumed even though only the client opens
        // anything.
        if (!(level.getBlockEntity(core) instanceof TileEntityFlowControlPump pump)) return InteractionResult.PASS;
        // OPEN_SCREEN starts as a no-op, so nothing opens until client code replaces it.
        if (level.isClientSide()) OPEN_SCREEN.accept(pump);
        return InteractionResult.SUCCESS;
    }
}
