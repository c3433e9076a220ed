package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * Client-side sound for the Precision Assembly Machine: a mechanical motor loop plus strike,
 * start and stop one-shots.
 */
public final class PrecisionAssemblerSoundHandler {
    /**
     * Static helpers only; never instantiated.
     */
    private PrecisionAssemblerSoundHandler() {}

    /**
     * At most one motor loop per machine position; entries are dropped once the tile is removed or
     * the loop has stopped.
     */
    private static final Map<BlockPos, PrecisionAssemblerLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /** Start the motor loop while the machine's {@code didProcess} flag is set. */
    public static void tickLoop(TileEntityMachinePrecAss te) {
        BlockPos pos = te.getBlockPos();
        PrecisionAssemblerLoopSound loop = LOOPS.get(pos);
        // The removed check comes first so a removed tile never starts a fresh loop.
        if (te.isRemoved()) {
            // drop the map entry only; the loop stops itself once the tile is removed
            LOOPS.remove(pos);
            return;
        }
        if (te.didProcess) {
            // A stopped instance cannot be restarted, so a new one is created and replaces the
            // stale entry.
            if (loop == null || loop.isStopped()) {
                PrecisionAssemblerLoopSound fresh = new PrecisionAssemblerLoopSound(te);
                // Immutable copy so the map key cannot change under the HashMap.
                LOOPS.put(pos.immutable(), fresh);
                Minecraft.getInstance().getSoundManager().play(fresh);
            }
        } else if (loop != null && loop.isStopped()) {
            // the loop has already stopped on its own - just forget the entry
            LOOPS.remove(pos);
        }
    }

    /** The body's metallic strike. */
    public static void playStrike(Level level, BlockPos pos, float volume) {
        play(level, pos, ModSounds.ASSEMBLER_STRIKE.get(), volume, 1.25F);
    }

    public static void playStart(Level level, BlockPos pos, float volume, float pitch) {
        play(level, pos, ModSounds.ASSEMBLER_START.get(), volume, pitch);
    }

    /**
     * Uses the same 1.25 pitch as the strike when no pitch is given.
     */
    public static void playStop(Level level, BlockPos pos, float volume) {
        playStop(level, pos, volume, 1.25F);
    }

    public static void playStop(Level level, BlockPos pos, float volume, float pitch) {
        play(level, pos, ModSounds.ASSEMBLER_STOP.get(), volume, pitch);
    }

    /**
     * Plays at the block centre without distance delay, on the client only.
     */
    private static void play(Level level, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, SoundSource.BLOCKS, volume, pitch, false);
    }
}
