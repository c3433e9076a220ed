package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** Static helper for {@link TileEntityMachineAssemblyMachine} that:
 * <ul>
 *   <li>lifecycles one {@link AssemblerLoopSound} per blockpos
 *       (start when the machine processes, drop once the loop stopped)</li>
 *   <li>plays one-shot strike/start/stop sounds
 *       using the shared ASSEMBLER_* SoundEvents</li>
 * </ul> */
public final class AssemblerSoundHandler {
    private AssemblerSoundHandler() {}

    /** Active loop registry, keyed on BlockPos. */
    private static final Map<BlockPos, AssemblerLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    /** Starts a loop while the machine's didProcess flag is set; once the
     * loop has stopped itself, its map entry is dropped. */
    public static void tickLoop(TileEntityMachineAssemblyMachine te) {
        // No distance check: a loop starts wherever didProcess is set.
        BlockPos pos = te.getBlockPos();
        AssemblerLoopSound current = LOOPS.get(pos);
        if (te.didProcess) {
            // Stopped loops are replaced, so a machine that starts again after a pause gets a
            // fresh instance.
            if (current == null || current.isStopped()) {
                current = new AssemblerLoopSound(te);
                LOOPS.put(pos.immutable(), current);
                Minecraft.getInstance().getSoundManager().play(current);
            }
        } else if (current != null && current.isStopped()) {
            // Cleanup — the loop's own tick already self-stopped, just drop the map entry.
            LOOPS.remove(pos);
        }
    }

    public static void playStrike(Level level, BlockPos pos, float volume) {
        play(level, pos, ModSounds.ASSEMBLER_STRIKE.get(), volume, 1.0F);
    }

    public static void playStart(Level level, BlockPos pos, float volume, float pitch) {
        play(level, pos, ModSounds.ASSEMBLER_START.get(), volume, pitch);
    }

    public static void playStop(Level level, BlockPos pos, float volume) {
        // Stop sound always uses a fixed pitch of 1.5; start pitch is passed in by the caller.
        play(level, pos, ModSounds.ASSEMBLER_STOP.get(), volume, 1.5F);
    }

    private static void play(Level level, BlockPos pos, SoundEvent ev, float volume, float pitch) {
        // Positioned at the block centre; false means no distance delay.
        level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                ev, SoundSource.BLOCKS, volume, pitch, false);
    }
}
