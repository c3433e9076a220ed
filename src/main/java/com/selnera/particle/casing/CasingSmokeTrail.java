package com.selnera.particle.casing;

import java.util.Arrays;

import net.minecraft.util.RandomSource;

/**
 * The smoke trail a propelling casing burns - its node buffer, the render frame
 * published from it, and the anchor that shifts the nodes against the casing's motion.
 *
 * <p>The casing drives it through {@link #tick(int, RandomSource)}, {@link #setAnchor}
 * and {@link #publish}, and the render pass reads back {@link #getNode}, the frame
 * accessors and the segment counts.
 */
public final class CasingSmokeTrail {

    // One node's x, y, z and alpha.
    private static final int STRIDE = 4;

    private static final double JITTER = 0.001;
    private static final double RISE = 0.05;

    private final int window;
    private final double lift;
    private final int nodeLife;

    // The live feed, kept relative to the anchor and mutated in place by the drift;
    // grows as needed.
    private double[] nodes = new double[32];
    private int count;

    // The last anchor position; live nodes are shifted by its motion.
    private boolean anchored;
    private double anchorX;
    private double anchorY;
    private double anchorZ;

    // The published frame the render pass reads: the feed with one origin and one
    // light sample. The fade is baked into each alpha at publish time.
    private float[] frame = new float[32];
    private int frameCount;
    private double frameX;
    private double frameY;
    private double frameZ;
    private float frameHalfX;
    private float frameHalfZ;
    private int frameLight;
    // Whether this frame's segments are drawn.
    private boolean frameForVisual;

    /** @param window the live window, in ticks; the feed stops once the casing's age passes it */
    public CasingSmokeTrail(int window, double lift, int nodeLife) {
        this.window = window;
        this.lift = lift;
        this.nodeLife = nodeLife;
    }

    public int getNodeCount() {
        return count;
    }

    /** A live node component - {@code component} 0, 1, 2, 3 reads x, y, z or alpha. */
    public double getNode(int index, int component) {
        return nodes[index * 4 + component];
    }

    /**
     * Steps the feed by one tick: drifts and rises the live nodes, fades each
     * node's alpha, and appends a fresh node while {@code age} is below the window.
     * Past the window the feed is cleared.
     */
    public void tick(int age, RandomSource random) {
        if (age > window) {
            count = 0;
            return;
        }

        // Example: nodeLife 20 takes 0.05 alpha per tick, so an opaque node reaches zero after 20
        // ticks; nodeLife 0 gives an infinite step and zeroes every alpha at once.
        double fadeStep = 1.0 / nodeLife;
        for (int index = 0; index < count; index++) {
            int offset = index * STRIDE;
            nodes[offset] += random.nextGaussian() * JITTER;
            nodes[offset + 2] += random.nextGaussian() * JITTER;
            nodes[offset + 1] += RISE * lift;
            nodes[offset + 3] = Math.max(0.0, nodes[offset + 3] - fadeStep);
        }

        if (age < window) {
            // The first node starts transparent; later ones start opaque.
            append(count == 0 ? 0.0 : 1.0);
        }
    }

    private void append(double alpha) {
        int offset = count * STRIDE;
        // Nodes are always whole strides and the buffer starts at 32, a multiple of STRIDE, so the
        // full check is an equality and doubling keeps that alignment.
        if (offset == nodes.length) {
            nodes = Arrays.copyOf(nodes, nodes.length * 2);
        }
        nodes[offset] = 0.0;
        nodes[offset + 1] = 0.0;
        nodes[offset + 2] = 0.0;
        nodes[offset + 3] = alpha;
        count++;
    }

    /**
     * Moves the anchor to the casing's current position, shifting every live node
     * by the opposite delta so the nodes stay put in the world. The first call
     * snaps to the position with no shift.
     */
    public void setAnchor(double x, double y, double z) {
        if (!anchored) {
            anchored = true;
            anchorX = x;
            anchorY = y;
            anchorZ = z;
        }
        // On the first call the anchor has just been set to the position, so the shift is zero.
        if (count > 0) {
            double shiftX = anchorX - x;
            double shiftY = anchorY - y;
            double shiftZ = anchorZ - z;
            int end = count * STRIDE;
            for (int offset = 0; offset < end; offset += STRIDE) {
                nodes[offset] += shiftX;
                nodes[offset + 1] += shiftY;
                nodes[offset + 2] += shiftZ;
            }
        }
        anchorX = x;
        anchorY = y;
        anchorZ = z;
    }

    /**
     * Bakes the feed into a render frame with origin {@code (originX, originY, originZ)},
     * scaling each alpha by the remaining part of the window.
     */
    public void publish(int age, double originX, double originY, double originZ,
                        float halfX, float halfZ, int light, boolean forVisual) {
        // The frame grows only, at least doubling, so repeated publishes seldom reallocate; slots
        // past frameCount hold stale data.
        if (frame.length < count * STRIDE) {
            frame = new float[Math.max(count * STRIDE, frame.length * 2)];
        }

        // Example: age 30 in a 60-tick window halves every alpha; age 0 leaves them unchanged and
        // age == window zeroes them.
        double fade = 1.0 - (double) age / window;
        int end = count * STRIDE;
        for (int offset = 0; offset < end; offset += STRIDE) {
            frame[offset] = (float) nodes[offset];
            frame[offset + 1] = (float) nodes[offset + 1];
            frame[offset + 2] = (float) nodes[offset + 2];
            frame[offset + 3] = (float) (nodes[offset + 3] * fade);
        }
        frameCount = count;
        frameX = originX;
        frameY = originY;
        frameZ = originZ;
        frameHalfX = halfX;
        frameHalfZ = halfZ;
        frameLight = light;
        frameForVisual = forVisual;
    }

    /** Point-to-point spans between adjacent live nodes of the published frame. */
    public int getSegmentCount() {
        return Math.max(0, frameCount - 1);
    }

    /** {@link #getSegmentCount}, or 0 when the frame is not drawn. */
    public int getVisualSegmentCount() {
        return frameForVisual ? getSegmentCount() : 0;
    }

    public float[] getFrame() {
        return frame;
    }

    public double getFrameX() {
        return frameX;
    }

    public double getFrameY() {
        return frameY;
    }

    public double getFrameZ() {
        return frameZ;
    }

    public float getFrameHalfWidth() {
        return frameHalfX;
    }

    public float getFrameHalfDepth() {
        return frameHalfZ;
    }

    public int getFrameLight() {
        return frameLight;
    }
}
