/*
 * Looping operate sound for one combustion engine block entity, placed at the block's corner
 * coordinates rather than its centre. The sound engine ticks it each client tick. The loop follows
 * the engine's volume and ends itself once the engine is removed or wasOn turns false, while
 * stopLoop lets outside code end it early.
 */
package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

final class CombustionEngineLoopSound extends AbstractTickableSoundInstance {

    private final TileEntityMachineCombustionEngine engine;

    CombustionEngineLoopSound(TileEntityMachineCombustionEngine engine) {
        super(ModSounds.IGENERATOR_OPERATE.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.engine = engine;
        BlockPos pos = engine.getBlockPos();
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
        this.looping = true;
        this.delay = 0;
        this.pitch = 1.0F;
        // Volume is sampled here and then refreshed every tick, so a new loop starts at the
        // engine's current level.
        this.volume = engine.getVolume(1);
    }

    @Override
    public void tick() {
        // Removal is checked first, so a block entity that no longer exists stops the sound even
        // if its wasOn flag is still true.
        if (engine.isRemoved() || !engine.wasOn) {
            stop();
            return;
        }
        volume = engine.getVolume(1);
    }

    /**
     * stop() is protected in the base class, so this package-private wrapper lets the handler end
     * the loop when the engine leaves range or the block is removed.
     */
    void stopLoop() {
        stop();
    }
}
