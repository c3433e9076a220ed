package com.selnera.blockentity;

import com.selnera.sound.WorldSounds;
import com.selnera.util.TickPhase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block whose state produces world audio and therefore advances on the world clock.
 */
public interface SoundEmitter {

    BlockEntityTicker<BlockEntity> TICKER = SoundEmitter::tick;

    /**
     * Reports whether this machine currently produces audio.
     */
    boolean tickSound();

    /**
     * Updates cycle state for the current machine tick.
     */
    boolean soundStarted(boolean active);

    /**
     * Both calls run every tick, so soundStarted always sees the current activity even when no
     * sound plays.
     */
    static void tick(Level level, BlockPos pos, SoundEmitter sound) {
        boolean active = sound.tickSound();
        boolean started = sound.soundStarted(active);

        // The sound plays on the tick a cycle starts and then once every 20 ticks while active,
        // and never while inactive.
        if (active && (started || TickPhase.every(level, pos, 20))) {
            WorldSounds.machineNoise(level, pos);
        }
    }

    private static void tick(
            Level level, BlockPos pos, BlockState state,
            BlockEntity be
    ) {
        // The cast only holds for block entities that implement SoundEmitter.
        tick(level, pos, (SoundEmitter) be);
    }

    /**
     * Marks an emitter that is ticked by another ticker rather than {@link #TICKER}.
     */
    interface ManualTick {}
}
