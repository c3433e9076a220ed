/*
 * Shared BlockEntityTicker constants cast the ticked entity to this interface and call its
 * tickServer or tickClient, which do nothing by default. Level, position and state are used only
 * by the sound ticker.
 */
package com.selnera.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockEntityTicks {

    /**
     * The cast is unchecked, so an entity that does not implement this interface throws
     * ClassCastException.
     */
    BlockEntityTicker<BlockEntity> SERVER = BlockEntityTicks::tickServer;
    BlockEntityTicker<BlockEntity> CLIENT = BlockEntityTicks::tickClient;
    /**
     * The entity must also be a SoundEmitter; SoundEmitter.tick runs after tickServer.
     */
    BlockEntityTicker<BlockEntity> SERVER_WITH_SOUND = BlockEntityTicks::tickServerWithSound;

    default void tickServer() {}
    default void tickClient() {}

    private static void tickServer(Level level, BlockPos pos, BlockState state, BlockEntity be) {
        ((BlockEntityTicks) be).tickServer();
    }

    private static void tickClient(Level level, BlockPos pos, BlockState state, BlockEntity be) {
        ((BlockEntityTicks) be).tickClient();
    }

    private static void tickServerWithSound(Level level, BlockPos pos, BlockState state, BlockEntity be) {
        ((BlockEntityTicks) be).tickServer();
        SoundEmitter.tick(level, pos, (SoundEmitter) be);
    }
}
