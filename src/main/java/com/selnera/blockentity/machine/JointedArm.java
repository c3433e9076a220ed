package com.selnera.blockentity.machine;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.util.Mth;

/**
 * A jointed arm driven through numbered channels: pivot, arm, piston and
 * striker. Keeps the current and previous tick's angles so that clients can
 * interpolate between them.
 */
public abstract class JointedArm {

    private static final int PIVOT = 0;
    private static final int ARM = 1;
    protected static final int PISTON = 2;
    protected static final int STRIKER = 3;
    
    public final double[] angles;
    public final double[] prevAngles;
    /**
     * Fixed at four entries, one per named channel, whatever the channel count given to the
     * constructor.
     */
    protected final double[] targets = new double[4];

    protected JointedArm(int channels) {
        angles = new double[channels];
        prevAngles = new double[channels];
    }
    
    /** Copies the current angles into the previous-tick buffer. */
    protected final void snapshot() {
        System.arraycopy(angles, 0, prevAngles, 0, angles.length);
    }
    
    /**
     * Steps every joint toward its target, capped separately: pivot and arm
     * by the swing limit, the piston by the reach limit and the striker by
     * the plunge limit. Returns whether every joint had already reached its
     * target.
     */
    protected final boolean settle(double swing, double reach, double plunge) {
        // Non-short-circuit & so every joint moves this tick even after an earlier one reports it
        // was still moving.
        return approach(PIVOT, swing)
                & approach(ARM, swing)
                & approach(PISTON, reach)
                & approach(STRIKER, plunge);
    }
    
    private boolean approach(int i, double max) {

        double a = angles[i];
        double t = targets[i];
        // Exact equality works because settling always assigns the target value itself.
        if(a == t) return true;
        
        // Snaps onto the target once within one step, so it never overshoots; e.g. at 10 toward 12
        // with max 5 it lands on 12, toward 30 it moves to 15.
        angles[i] = Math.abs(a - t) <= max ? t : a + (a < t ? max : -max);
        return false;
    }
    
    /**
     * Picks one of several target configurations at random and copies it
     * into the targets.
     */
    protected final void aimAt(double[][] configurations, java.util.Random rand) {
        double[] pick = configurations[rand.nextInt(configurations.length)];
        // Copies only the picked row's length, so a shorter configuration leaves later targets
        // unchanged.
        System.arraycopy(pick, 0, targets, 0, pick.length);
    }
    
    protected final void home() {
        Arrays.fill(targets, 0D);
    }
    
    public final void getPositions(float partialTick, double[] out) {
        interpolate(prevAngles, angles, partialTick, out);
    }

    public static void interpolate(double[] prev, double[] curr, float dt, double[] out) {
        // Iterates over curr's length; prev and out must be at least as long.
        for(int i = 0; i < curr.length; i++) out[i] = Mth.lerp(dt, prev[i], curr[i]);
    }
}
