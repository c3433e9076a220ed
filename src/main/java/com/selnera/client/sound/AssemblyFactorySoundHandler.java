package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Static helper for the assembly factory's client-side sounds. Owns:
 *
 * <ul>
 *     <li>The active {@link AssemblyFactoryLoopSound} registry, keyed on
 *         {@link BlockPos} and updated via {@link #tickLoop}; a loop plays
 *         while the factory processes and the player is within 50 blocks.</li>
 *     <li>An optional cut sound set through {@link #setAssemblerCut}; while
 *         it is null the cut trigger is a silent no-op.</li>
 * </ul>
 */
public final class AssemblyFactorySoundHandler {
    private AssemblyFactorySoundHandler() {}

    /** Active motor-loop registry — keyed on BlockPos. */
    private static final Map<BlockPos, AssemblyFactoryLoopSound> LOOPS = new HashMap<>();

    static {
        // Each client tick drops the loops that ended: stopped by themselves or by the sound engine
        // (e.g. on leaving the world), so no entry keeps a removed block entity and its level.
        ClientTicks.onEndTick(() -> LOOPS.values().removeIf(loop -> loop.isStopped()
                || !Minecraft.getInstance().getSoundManager().isActive(loop)));
    }

    public static void tickLoop(TileEntityMachineAssemblyFactory factory) {
        BlockPos pos = factory.getBlockPos();
        // Lookup with the live position relies on BlockPos equality with the stored immutable key.
        AssemblyFactoryLoopSound current = LOOPS.get(pos);
        Minecraft mc = Minecraft.getInstance();
        // On removal the loop is stopped and the entry dropped, so a removed factory leaves
        // nothing behind.
        if (factory.isRemoved()) {
            if (current != null) current.stopLoop();
            LOOPS.remove(pos);
            return;
        }
        LocalPlayer player = mc.player;
        boolean inRange = factory.isProcessing()
                && player != null
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) < 2500.0;
        if (inRange) {
            if (current == null || current.isStopped()) {
                current = new AssemblyFactoryLoopSound(factory);
                LOOPS.put(pos.immutable(), current);
                mc.getSoundManager().play(current);
            }
        } else if (current != null) {
            current.stopLoop();
            LOOPS.remove(pos);
        }
    }

    /**
     * Null until setAssemblerCut is called; playCut then does nothing.
     */
    private static @Nullable SoundEvent assemblerCut;

    public static void setAssemblerCut(@Nullable SoundEvent ev) {
        assemblerCut = ev;
    }

    public static void playStart(Level level, BlockPos pos, float volume, float pitch) {
        play(level, pos, ModSounds.ASSEMBLER_START.get(), volume, pitch);
    }

    public static void playStrike(Level level, BlockPos pos, float volume) {
        play(level, pos, ModSounds.ASSEMBLER_STRIKE.get(), volume, 1.0F);
    }

    public static void playCut(Level level, BlockPos pos, float volume) {
        // Copied to a local so the null check and the play use the same value.
        SoundEvent ev = assemblerCut;
        if (ev != null) {
            play(level, pos, ev, volume, 1.0F);
        }
        // else: silent no-op
    }

    private static void play(Level level, BlockPos pos, SoundEvent ev, float volume, float pitch) {
        level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                ev, SoundSource.BLOCKS, volume, pitch, false);
    }
}
