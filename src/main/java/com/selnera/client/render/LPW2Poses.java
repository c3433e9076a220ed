/*
 * Builds one transform matrix per animated group of a machine model from a clock and a packed
 * motion table. Each update call prepares the clock and derives the motion values from its phases.
 * It then resets every group's matrix to a shared base and layers that group's table-driven motion
 * on top. Matrices are allocated once and overwritten in place, so getPartPose and getScroll
 * reflect the most recent update.
 */
package com.selnera.client.render;

import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class LPW2Poses {
    /**
     * Group indices into GROUPS and the pose array; indices between the named ones are unnamed
     * groups that update still poses.
     */
    public static final int CENTER = 0;
    public static final int ROTOR = 1;
    public static final int TURBINE_FRONT = 2;
    public static final int TURBINE_BACK = 3;
    public static final int PISTON = 4;
    public static final int ENGINE = 5;
    public static final int SHROUD_H = 6;
    public static final int SHROUD_V = 7;
    public static final int FLAPS = 8;
    public static final int SUSPENSION_LEFT = 16;
    public static final int SUSPENSION_RIGHT = 17;
    public static final int SUSPENSION_TOP = 18;
    public static final int SUSPENSION_BOTTOM = 19;
    public static final int WIRE_LEFT = 20;
    public static final int WIRE_RIGHT = 21;
    public static final int COVER = 22;
    public static final int SUSPENSION_COVER_FRONT = 23;
    public static final int SUSPENSION_COVER_BACK = 24;
    public static final int SUSPENSION_BACK_OUTER = 25;
    public static final int SUSPENSION_BACK_CENTER = 26;
    public static final int SERVERS = 27;
    public static final int MONITOR = 31;
    public static final int SCREEN = 32;

    /**
     * Shared with the animation data so that group i here matches row i of PARTS and its name.
     */
    public static final String[] GROUPS = LPW2AnimationData.GROUPS;

    private final Matrix4f[] poses = new Matrix4f[GROUPS.length];
    private final Matrix4f base = new Matrix4f();
    private final LPW2Clock clock = new LPW2Clock();
    /**
     * Motion values that PARTS rows select through their two index columns; slot 0 is never
     * written and stays 0, so a row pointing at it gets no motion from that column.
     */
    private final double[] motion = new double[10];

    public LPW2Poses() {
        for (int i = 0; i < poses.length; i++) {
            poses[i] = new Matrix4f();
        }
    }

    public static float getAnimationTime(Level level, float partialTick) {
        return LPW2Clock.getWorldTime(level, partialTick);
    }

    public void update(float yaw, double mechanicalTime, double worldTime) {
        clock.prepare(mechanicalTime, worldTime);
        // Slot 1 is the axial offset used directly by kinds 1, 2 and 3; slots 2 and 3 are one
        // rocking wave in opposite phases, as are slots 8 and 9.
        motion[1] = (LPW2Clock.harmonic(clock.axialPhase) + 2.23255D) * 0.5D;
        motion[2] = LPW2Clock.rocking(clock.rockingPhase, Math.PI);
        motion[3] = LPW2Clock.rocking(clock.rockingPhase, 0);
        motion[4] = LPW2Clock.harmonic(clock.rockingPhase) * 0.5D;
        motion[5] = LPW2Clock.softPeak(clock.pistonPhase);
        // Slot 6 adds a linear term in the rotor phase to a soft peak, so it grows with the phase,
        // then divides the sum by a fixed constant.
        motion[6] = (LPW2Clock.softPeak(clock.rotorPhase) + clock.rotorPhase * 0.5D - 1.0D) / 25.1327412287D;
        motion[7] = clock.turbine;
        motion[8] = LPW2Clock.rocking(clock.serverPhase, Math.PI);
        motion[9] = LPW2Clock.rocking(clock.serverPhase, 0);

        // The base puts the origin at the block centre on X and Z and turns it by yaw degrees
        // about Y; each group starts from a fresh copy, so motions never accumulate across frames.
        base.identity().translate(0.5f, 0, 0.5f).rotateY(radians(yaw));
        for (int i = 0; i < poses.length; i++) {
            Matrix4f pose = poses[i];
            pose.set(base);
            apply(pose, i);
        }
    }

    public Matrix4fc getPartPose(int index) {
        return poses[index];
    }

    public float getScroll() {
        return clock.scroll;
    }

    private void apply(Matrix4f pose, int group) {
        // Each PARTS row is 11 doubles: kind, two motion-slot indices, four arguments from arg and
        // four extras from extra. For group 3 the row starts at 33, its arguments at 36 and its
        // extras at 40.
        int index = group * 11;
        double[] data = LPW2AnimationData.PARTS;
        int kind = (int) data[index];
        double first = motion[(int) data[index + 1]];
        double second = motion[(int) data[index + 2]];
        int arg = index + 3;
        int extra = index + 7;

        // JOML multiplies each call onto the right, so within a case the last call acts first on
        // the model's vertices.
        switch (kind) {
            case 0 -> pose.translate(
                    (float) (data[arg] * first),
                    (float) (data[arg + 1] * first),
                    (float) (data[arg + 2] * second));
            // Axial push along Z, then a Z turn of arg+1 times first degrees about the point (0,
            // arg+2, arg+3).
            case 1 -> {
                pose.translate(0, 0, (float) (data[arg] * motion[1]));
                pivot(pose, 2, data[arg + 1] * first, 0, data[arg + 2], data[arg + 3]);
            }
            case 2 -> {
                pose.translate(0, 0, (float) (data[arg] * motion[1]));
                pose.translate(0, 0, (float) (data[arg + 1] * motion[5] + data[arg + 2]));
            }
            // Axial push, then a rocking turn about the pivot (0, arg+1, arg+2): the Y angle comes
            // from slot 3 and the X angle from slot 2 scaled by the first extra.
            case 3 -> {
                pose.translate(0, 0, (float) (data[arg] * motion[1]));
                pose.translate(0, (float) data[arg + 1], (float) data[arg + 2]);
                pose.rotateY(radians(data[arg + 3] * motion[3]));
                pose.rotateX(radians(data[extra] * motion[2]));
                pose.translate(0, (float) -data[arg + 1], (float) -data[arg + 2]);
            }
            // Shift in X and Y by first, then two pivoted turns: a fixed Z turn of arg+2 degrees
            // and an X turn of arg+3 plus extra times second.
            case 4 -> {
                pose.translate((float) (data[arg] * first), (float) (data[arg + 1] * first), 0);
                pivot(pose, 2, data[arg + 2], 0, data[extra + 1], 0);
                pivot(pose, 0, data[arg + 3] + data[extra] * second, 0, data[extra + 2], data[extra + 3]);
            }
            case 5 -> {
                int axis = (int) data[arg + 3];
                // Stretch factor relative to the rest length in arg+1, which must be non-zero;
                // with rest 2, delta 1 and first 0.5 the factor is (2 + 0.5) / 2 = 1.25. Scaling
                // happens about the plane through anchor, so that plane stays put.
                float scale = (float) ((data[arg + 1] + data[arg + 2] * first) / data[arg + 1]);
                float anchor = (float) data[arg];
                switch (axis) {
                    case 0 -> pose.translate(anchor, 0, 0).scale(scale, 1, 1).translate(-anchor, 0, 0);
                    case 1 -> pose.translate(0, anchor, 0).scale(1, scale, 1).translate(0, -anchor, 0);
                    case 2 -> pose.translate(0, 0, anchor).scale(1, 1, scale).translate(0, 0, -anchor);
                    default -> throw new IllegalStateException("Unknown stretch axis: " + axis);
                }
            }
            case 6 -> pivot(pose, 1, data[arg] * first, data[arg + 1], data[arg + 2], data[arg + 3]);
            default -> throw new IllegalStateException("Unknown motion kind: " + kind);
        }
    }

    /**
     * Rotates by angle degrees about the point (x, y, z) on the chosen axis by moving to the
     * point, turning, then moving back.
     */
    private static void pivot(Matrix4f pose, int axis, double angle, double x, double y, double z) {
        pose.translate((float) x, (float) y, (float) z);
        float radians = radians(angle);
        switch (axis) {
            case 0 -> pose.rotateX(radians);
            case 1 -> pose.rotateY(radians);
            case 2 -> pose.rotateZ(radians);
            default -> throw new IllegalStateException("Unknown rotation axis: " + axis);
        }
        pose.translate((float) -x, (float) -y, (float) -z);
    }

    /**
     * Table angles are in degrees, while JOML rotations take float radians.
     */
    private static float radians(double degrees) {
        return (float) Math.toRadians(degrees);
    }
}
