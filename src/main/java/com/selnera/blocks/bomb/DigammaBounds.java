/*
 * Packs six random face-shrink choices into one int and turns it into per-axis bounds or a
 * single-cell VoxelShape. sample() stores each choice, 0 to 8, in its own 4-bit field. lower and
 * upper turn a field into a coordinate in sixteenths. shape() picks ready-made coordinate pairs
 * from a table of 81, indexed by lower times 9 plus upper, so no coordinate list is built per
 * shape.
 */
package com.selnera.blocks.bomb;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.phys.shapes.ArrayVoxelShape;
import net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Random per-face shrink samples; shapes reuse shared, precomputed axis pairs. */
public final class DigammaBounds {

    /**
     * Up to 8 pixels per face, so an axis may shrink to zero width at 0.5.
     */
    private static final int CHOICES = 9;
    private static final double PIXEL = 0.0625D;
    private static final DoubleList[] AXIS_PAIRS = prepareAxisPairs();
    private static final BitSetDiscreteVoxelShape CELL = BitSetDiscreteVoxelShape.withFilledBounds(
            1, 1, 1, 0, 0, 0, 1, 1, 1);

    private DigammaBounds() {
    }

    /** Bits {@code 4i..4i+3} hold draw {@code i}: draws 0-2 shrink the lower faces, 3-5 the upper faces. */
    public static int sample() {
        var random = ThreadLocalRandom.current();
        int sample = 0;

        for (int drawIndex = 0; drawIndex < 6; drawIndex++) {
            int choice = random.nextInt(CHOICES);
            // Values below 16 fit in 4 bits; six draws fill 24 bits, leaving the sign bit clear.
            sample |= choice << (drawIndex * 4);
        }

        return sample;
    }

    public static double lower(int sample, int axis) {
        return choice(sample, axis) * PIXEL;
    }

    public static double upper(int sample, int axis) {
        // Example: choice 3 in draw axis+3 gives 1 - 3*0.0625 = 0.8125.
        return 1.0D - choice(sample, axis + 3) * PIXEL;
    }

    public static VoxelShape shape(int sample) {
        return new SampledShape(axisPair(sample, 0), axisPair(sample, 1), axisPair(sample, 2));
    }

    private static int choice(int sample, int drawIndex) {
        return (sample >>> (drawIndex * 4)) & 0xF;
    }

    private static DoubleList axisPair(int sample, int axis) {
        int lowerChoice = choice(sample, axis);
        int upperChoice = choice(sample, axis + 3);
        // Example: lower 2, upper 5 gives index 23 and the list (0.125, 0.6875).
        return AXIS_PAIRS[lowerChoice * CHOICES + upperChoice];
    }

    private static DoubleList[] prepareAxisPairs() {
        var pairs = new DoubleList[CHOICES * CHOICES];

        for (int lower = 0; lower < CHOICES; lower++) {
            for (int upper = 0; upper < CHOICES; upper++) {
                pairs[lower * CHOICES + upper] = DoubleList.of(
                        lower * PIXEL, 1.0D - upper * PIXEL);
            }
        }

        return pairs;
    }

    /**
     * Single-cell shape that skips zero-length edges when listing its outline.
     */
    private static final class SampledShape extends ArrayVoxelShape {

        private SampledShape(DoubleList x, DoubleList y, DoubleList z) {
            super(CELL, x, y, z);
        }

        @Override
        public void forAllEdges(Shapes.DoubleLineConsumer output) {
            // Edges of zero length occur when both choices on an axis are 8 and it collapses to
            // 0.5.
            super.forAllEdges((x0, y0, z0, x1, y1, z1) -> {
                if (x0 != x1 || y0 != y1 || z0 != z1) {
                    output.consume(x0, y0, z0, x1, y1, z1);
                }
            });
        }
    }
}
