/*
 * Computes the Arc Furnace's animation values and turns them into transforms for two render paths.
 * evaluate fills a three-slot sample array from interpolated power and a tick-based phase. The
 * native methods apply those samples directly to a PoseStack, while writeChannels packs the same
 * samples into six float channels that the prebuilt Chain for each of the 18 parts reads. Part
 * indices select names, channel masks and chains from parallel arrays, so all three must stay in
 * the same order. The bounds helpers return fixed boxes around the core block position.
 */
package com.selnera.client.render;

import com.selnera.client.render.flywheel.ChainInstance;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.model.Model;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

/** Arc Furnace transforms shared by the Flywheel and native PoseStack render paths. */
public final class ArcFurnaceAnimationData {
    public static final String HULL_GROUP = "Furnace";
    public static final int PART_COUNT = 18;
    public static final int HOT_CONTENTS = 0;
    public static final int COLD_CONTENTS = 1;
    public static final int LID = 2;
    public static final int RING_START = 3;
    public static final int FRESH_START = 6;
    public static final int USED_START = 9;
    public static final int SHORT_START = 12;
    public static final int CABLE_START = 15;
    public static final int ELECTRODE_COUNT = 3;
    public static final int SCALAR_COUNT = 3;
    /**
     * Indices into the double sample array filled by evaluate, which therefore needs at least
     * SCALAR_COUNT slots.
     */
    public static final int LIFT_SAMPLE = 0, JITTER_SAMPLE = 1, CABLE_DEGREES_SAMPLE = 2;
    public static final int CHANNEL_COUNT = 6;
    /**
     * Indices into the six-float channel array written by writeChannels, where slots 4 and 5 are
     * always zeroed.
     */
    public static final int LIFT_CHANNEL = 0, JITTER_CHANNEL = 1, CABLE_RADIANS_CHANNEL = 2, CONTENTS_CHANNEL = 3;
    public static final float ROOT_X = 0.5F, ROOT_Y = 0F, ROOT_Z = 0.5F;
    public static final int NORTH_YAW = 90;
    public static final float LID_TRAVEL = 2F;
    public static final double JITTER_AMPLITUDE = 0.005D;
    public static final double CABLE_DEGREES = 30D;
    public static final float CABLE_PIVOT_Y = 5.5F;
    public static final double CONTENTS_LOW_Y = -1.75D;
    public static final double CONTENTS_TRAVEL = 1.75D;
    public static final float POUR_LIFETIME = 20F;
    public static final double OUTLET_REACH = 2.875D;
    public static final float OUTLET_Y = 1F, POUR_BASE = 0.625F, POUR_OFFSET = 0.625F;
    /**
     * Indexed by the part constants, and each *_START block holds one entry per electrode, so
     * FRESH_START + 1 is "Electrode2".
     */
    private static final String[] GROUPS = {"ContentsHot", "ContentsCold", "Lid", "Ring1", "Ring2", "Ring3",
            "Electrode1", "Electrode2", "Electrode3", "Electrode1Hot", "Electrode2Hot", "Electrode3Hot",
            "Electrode1Short", "Electrode2Short", "Electrode3Short", "Cable1", "Cable2", "Cable3"};
    private static final float[] CABLE_Z = {0.5F, 0F, -0.5F};
    /**
     * Bit n stands for channel n, matching the chains built in buildChains: 8 is the contents
     * channel only, 0 is the fixed part, 3 is lift and jitter, and 7 adds cable radians.
     */
    private static final int[] CHANNEL_MASKS = {8, 0, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 7, 7, 7};
    /**
     * Per-channel extremes used by sweep: lift 0 to 1, jitter within plus or minus
     * JITTER_AMPLITUDE, cable within plus or minus 30 degrees in radians, and contents from
     * CONTENTS_LOW_Y up to 0 for a full tank.
     */
    private static final float[] LOW_CHANNELS = {0F, -0.005F, (float) -(Math.PI / 6D), -1.75F, 0F, 0F};
    private static final float[] HIGH_CHANNELS = {1F, 0.005F, (float) (Math.PI / 6D), 0F, 0F, 0F};
    /**
     * Built once during class initialization, after CABLE_Z, which buildChains reads.
     */
    private static final ChainInstance.Chain[] CHAINS = buildChains();

    private ArcFurnaceAnimationData() {}

    public static String group(int part) {
        return GROUPS[part];
    }

    public static float cablePivotZ(int electrode) {
        return CABLE_Z[electrode];
    }

    public static int channelMask(int part) {
        return CHANNEL_MASKS[part];
    }

    public static int yaw(Direction facing) {
        return Facing.yaw(facing, NORTH_YAW);
    }

    /** Fills the lift, jitter and cable-degree samples. */
    public static void evaluate(long gameTick, float partialTick, float powerPrevious, float powerTarget,
            boolean smelting, double[] out) {
        // Lift is power interpolated between the previous and target values, so partialTick 0.25
        // going from 0 to 1 gives 0.25.
        float lift = Mth.lerp(partialTick, powerPrevious, powerTarget);
        out[LIFT_SAMPLE] = lift;
        if (smelting) {
            // The phase counts ticks and is used directly as radians.
            float phase = phase(gameTick, partialTick);
            out[JITTER_SAMPLE] = Math.sin(phase) * JITTER_AMPLITUDE;
            // Halving the phase makes the cable swing at half the jitter frequency, between -30
            // and +30 degrees.
            out[CABLE_DEGREES_SAMPLE] = Math.sin(phase / 2D) * CABLE_DEGREES;
        } else {
            out[JITTER_SAMPLE] = 0D;
            out[CABLE_DEGREES_SAMPLE] = 0D;
        }
    }

    public static float phase(long gameTick, float partialTick) {
        return gameTick + partialTick;
    }

    public static double contentsY(int amount, int capacity) {
        // Rises linearly from -1.75 when empty to 0 when full, so 500 of 1000 gives -0.875;
        // capacity must be nonzero.
        return CONTENTS_LOW_Y + amount * CONTENTS_TRAVEL / capacity;
    }

    /** Converts native animation samples into six FLW scalar channels. */
    public static void writeChannels(double[] samples, int amount, int capacity, float[] out) {
        out[LIFT_CHANNEL] = (float) samples[LIFT_SAMPLE];
        out[JITTER_CHANNEL] = (float) samples[JITTER_SAMPLE];
        // Converts degrees to radians because the cable chains rotate by this channel directly.
        out[CABLE_RADIANS_CHANNEL] = (float) (samples[CABLE_DEGREES_SAMPLE] * (float) (Math.PI / 180D));
        out[CONTENTS_CHANNEL] = (float) contentsY(amount, capacity);
        out[4] = 0F;
        out[5] = 0F;
    }

    public static Matrix4f rootPose(Matrix4f destination, Direction facing) {
        // Writes the same transform as nativeRoot into a matrix, and translation() first replaces
        // whatever the matrix held.
        return destination.translation(ROOT_X, ROOT_Y, ROOT_Z)
                .rotateY(yaw(facing) * (float) (Math.PI / 180D));
    }

    /** Applies the root translation and facing rotation to the pose stack. */
    public static void nativeRoot(PoseStack poses, Direction facing, Quaternionf destination) {
        poses.translate(ROOT_X, ROOT_Y, ROOT_Z);
        // The destination quaternion is used as scratch and is overwritten.
        poses.rotate(destination.rotationY(yaw(facing) * (float) (Math.PI / 180D)));
    }

    public static void nativeContents(PoseStack poses, int amount, int capacity) {
        poses.translate(0D, contentsY(amount, capacity), 0D);
    }

    public static void nativeLid(PoseStack poses, double[] samples) {
        // The lid rises by up to LID_TRAVEL at full lift, and the jitter shakes it along Z.
        poses.translate(0D, LID_TRAVEL * samples[LIFT_SAMPLE], samples[JITTER_SAMPLE]);
    }

    public static void nativeCable(PoseStack poses, int electrode, double[] samples, Quaternionf destination) {
        float z = CABLE_Z[electrode];
        // Rotates about a pivot at height CABLE_PIVOT_Y and this cable's Z by moving there,
        // rotating, then moving back.
        poses.translate(0D, CABLE_PIVOT_Y, z);
        float degrees = (float) samples[CABLE_DEGREES_SAMPLE];
        poses.rotate(destination.rotationX(degrees * (float) (Math.PI / 180D)));
        poses.translate(0D, -CABLE_PIVOT_Y, -z);
    }

    public static void nativeOutlet(PoseStack poses, Direction side) {
        // A horizontal side places the outlet 2.875 blocks from the centre, while UP or DOWN have
        // zero X and Z steps and leave it at the root.
        poses.translate(ROOT_X + side.getStepX() * OUTLET_REACH, OUTLET_Y,
                ROOT_Z + side.getStepZ() * OUTLET_REACH);
    }

    public static ChainInstance.Chain chain(int part) {
        return CHAINS[part];
    }

    public static ChainInstance.Chain[] chains() {
        // Returns a fresh array so callers cannot replace entries, although the Chain objects
        // themselves are shared.
        return CHAINS.clone();
    }

    /** Sweeps the model's bounding sphere over the full channel range of the part's chain. */
    public static Vector4f sweep(int part, Model model) {
        return CHAINS[part].sweep(model.boundingSphere(), LOW_CHANNELS, HIGH_CHANNELS);
    }

    public static AABB nativeBounds(BlockPos core) {
        // Spans x -3 to +4, y -6 to +8.5 and z -3 to +4 relative to the core.
        return new AABB(core.getX() - 3D, core.getY() - 6D, core.getZ() - 3D,
                core.getX() + 4D, core.getY() + 8.5D, core.getZ() + 4D);
    }

    /** Bound around the core from x -4 to +5, y -6 to +7, z -4 to +5. */
    public static AABB visualMinimumBounds(BlockPos core) {
        return new AABB(core.getX() - 4D, core.getY() - 6D, core.getZ() - 4D,
                core.getX() + 5D, core.getY() + 7D, core.getZ() + 5D);
    }

    private static ChainInstance.Chain[] buildChains() {
        ChainInstance.Chain[] out = new ChainInstance.Chain[PART_COUNT];
        // Hot contents only slide with the contents channel, and cold contents get an empty chain.
        ChainInstance.Chain hot = new ChainInstance.Chain().slideY(CONTENTS_CHANNEL, 1F).end();
        ChainInstance.Chain fixed = new ChainInstance.Chain().end();
        ChainInstance.Chain assembly = assemblyChain().end();
        out[HOT_CONTENTS] = hot;
        out[COLD_CONTENTS] = fixed;
        // The lid, rings and all three electrode variants share one chain instance.
        for (int part = LID; part < CABLE_START; part++) out[part] = assembly;
        for (int electrode = 0; electrode < ELECTRODE_COUNT; electrode++) {
            float z = CABLE_Z[electrode];
            // Each cable needs its own chain because its pivot Z differs; lift and jitter apply
            // before the cable rotation.
            out[CABLE_START + electrode] = assemblyChain().translate(0F, CABLE_PIVOT_Y, z)
                    .rotateX(CABLE_RADIANS_CHANNEL, 1F).translate(0F, -CABLE_PIVOT_Y, -z).end();
        }
        return out;
    }

    private static ChainInstance.Chain assemblyChain() {
        return new ChainInstance.Chain().slideY(LIFT_CHANNEL, LID_TRAVEL).slideZ(JITTER_CHANNEL, 1F);
    }
}
