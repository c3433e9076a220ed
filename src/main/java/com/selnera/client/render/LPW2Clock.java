package com.selnera.client.render;

import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The phases the LPW2's motions run on, all in radians: the machine's running time drives the
 * engine, the world time the server rack and the error screen. One clock is prepared per frame
 * and read by {@link LPW2Poses} on the CPU or written to the instances on the GPU.
 */
public final class LPW2Clock {

    /** Ticks in a second. */
    private static final double SECOND = 20.0D;
    /** The world clock wraps after this many ticks, before a float loses the partial tick. */
    private static final long WRAP = 24000L * 8L;

    public double axialPhase;
    public double rockingPhase;
    public double pistonPhase;
    public double rotorPhase;
    public double serverPhase;
    /** The turbines' turn in degrees. */
    public double turbine;
    /** The error screen's texture scroll, 0 to 1. */
    public float scroll;

    /** The world time in ticks at the partial tick, wrapped; the partial tick alone without a level. */
    public static float getWorldTime(@Nullable Level level, float partialTick) {
        return level == null ? partialTick : (float) (level.getGameTime() % WRAP) + partialTick;
    }

    /** Sets every phase for the machine's running time and the world time, both in ticks. */
    public void prepare(double mechanicalTime, double worldTime) {
        double seconds = mechanicalTime / SECOND;
        axialPhase = seconds * 2.0D;
        rockingPhase = seconds * 4.0D;
        pistonPhase = seconds * 1.5D * Math.PI;
        rotorPhase = seconds * 0.5D * Math.PI;
        turbine = (mechanicalTime * 18.0D) % 360.0D;
        serverPhase = worldTime / SECOND * 0.5D;
        scroll = (float) ((worldTime / 100.0D) % 1.0D);
    }

    /** A plain swing between -1 and 1. */
    public static double harmonic(double phase) {
        return Math.sin(phase);
    }

    /** A swing between -1 and 1 shifted by {@code offset} radians; pairs half a turn apart rock against each other. */
    public static double rocking(double phase, double offset) {
        return Math.sin(phase + offset);
    }

    /** Rises from 0 to 2 and back once a turn, easing in and out at both ends. */
    public static double softPeak(double phase) {
        return 1.0D - Math.cos(phase);
    }
}
