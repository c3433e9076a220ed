/*
 * Holds static pose data and math for a glyphid model with 28 part occurrences, 27 body parts plus
 * a payload. Lookup tables indexed by occurrence give each part's group name, an optional armor
 * bit and up to three indices into a 22-float angle bank. evaluate fills that bank from the walk
 * cycle and swing progress. appendPose applies one part's pivot rotations to a matrix, using three
 * angles passed in by the caller. The class also computes a pulsing scale and a blinking flash
 * alpha, both driven by age.
 */
package com.selnera.client.render;

import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public final class GlyphidAnimationData {

    public static final int BANK_SIZE = 22;
    public static final int PART_COUNT = 27;
    /**
     * The payload takes the slot right after the 27 body parts, which is why TOTAL_PART_COUNT is
     * 28.
     */
    public static final int PAYLOAD_PART = 27;
    public static final int TOTAL_PART_COUNT = PART_COUNT + 1;
    public static final int ANGLES_PER_PART = 3;

    private static final float SHOULDER_Y = radians(10.0D);
    private static final float PAYLOAD_X = radians(90.0D);

    private static final String[] GROUPS = {
            "Body",
            "ArmorFront", "ArmorLeft", "ArmorRight",
            "ArmLeftUpper", "ArmLeftMid", "ArmLeftLower", "ArmLeftArmor",
            "ArmRightUpper", "ArmRightMid", "ArmRightLower", "ArmRightArmor",
            "JawTop", "JawLeft", "JawRight",
            "LegLeftUpper", "LegLeftLower", "LegRightUpper", "LegRightLower",
            "LegLeftUpper", "LegLeftLower", "LegRightUpper", "LegRightLower",
            "LegLeftUpper", "LegLeftLower", "LegRightUpper", "LegRightLower",
            "MiniNuke"
    };

    private static final int NONE = -1;
    /**
     * Bits 0 to 4 belong to the four armor plates on the body and arms; every other occurrence has
     * NONE.
     */
    private static final int[] ARMOR_BITS = {
            NONE, 0, 1, 2,
            NONE, NONE, NONE, 3,
            NONE, NONE, NONE, 4,
            NONE, NONE, NONE,
            NONE, NONE, NONE, NONE,
            NONE, NONE, NONE, NONE,
            NONE, NONE, NONE, NONE,
            NONE
    };

    /**
     * Three slots per occurrence, 84 in all. Example: angleIndex(5, 1) reads entry 16, which is
     * bank 1, the second angle for ArmLeftMid.
     */
    private static final int[] ANGLE_INDICES = {
            NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE,
            0, NONE, NONE,
            0, 1, NONE,
            0, 1, 2,
            0, 1, 2, 3,
            NONE, NONE,
            3, 4, NONE,
            3, 4, 5,
            3, 4, 5, 6,
            7, NONE,
            6, 7, NONE,
            6, 7, NONE,
            8, 14, NONE,
            8, 14, 18,
            11, 16, NONE,
            11, 16, 20,
            9, 15, NONE,
            9, 15, 19,
            12, 17, NONE,
            12, 17, 21,
            10, 14, NONE,
            10, 14, 18,
            13, 16, NONE,
            13, 16, 20,
            NONE, NONE, NONE
    };

    private GlyphidAnimationData() {
    }

    public static String group(int occurrence) {
        return GROUPS[occurrence];
    }

    public static int armorBit(int occurrence) {
        return ARMOR_BITS[occurrence];
    }

    /**
     * There is no bounds check: an occurrence outside 0 to 27 or a slot outside 0 to 2 throws or
     * reads the wrong part.
     */
    public static int angleIndex(int occurrence, int slot) {
        return ANGLE_INDICES[occurrence * ANGLES_PER_PART + slot];
    }

    public static void evaluate(float limbSwing, float swingProgress, float[] bank) {
        // Walking writes bank 0 to 5 and 8 to 21, and swing writes 6 and 7, so together they fill
        // all 22 slots.
        evaluateWalking(limbSwing, bank);
        evaluateSwing(swingProgress, bank);
    }

    public static void evaluateWalking(float limbSwing, float[] bank) {
        // Example at phase 0: left is 0 and leftLeg is -1, so bank 0 is 15°, bank 1 is -55° and
        // bank 2 is 90°.
        final double phase = limbSwing % (Math.PI * 2.0D);
        final double left = Math.sin(phase);
        final double leftLeg = Math.sin(phase - Math.PI / 2.0D);
        final double right = Math.sin(phase - Math.PI);
        final double rightLeg = Math.sin(phase - 3.0D * Math.PI / 4.0D);

        bank[0] = radians(35.0D + leftLeg * 20.0D);
        bank[1] = radians(-75.0D - leftLeg * 20.0D + left * 20.0D);
        bank[2] = radians(90.0D - left * 45.0D);
        bank[3] = radians(35.0D + right * 20.0D);
        bank[4] = radians(-75.0D - right * 20.0D + rightLeg * 20.0D);
        bank[5] = radians(90.0D - rightLeg * 45.0D);

        for (int column = 0; column < 3; ++column) {
            // The middle column swings opposite to the outer two. At left 0, column 0 gives bank 8
            // as -15° and bank 11 as -45°, while column 2 gives 45° and 15°.
            final double direction = column == 1 ? -1.0D : 1.0D;
            final double offset = left * direction;
            bank[8 + column] = radians(column * 30.0D - 15.0D + offset * 7.5D);
            bank[11 + column] = radians(column * 30.0D - 45.0D + offset * 7.5D);
        }

        final double leftJaw = leftLeg * 1.0D;
        final double rightJaw = leftLeg * -1.0D;
        // Bank 14 to 21 supply the second and third leg angles listed in ANGLE_INDICES, with the
        // two sets moving in opposite directions.
        bank[14] = radians(15.0D + leftJaw * 15.0D);
        bank[15] = radians(15.0D + rightJaw * 15.0D);
        bank[16] = radians(-15.0D + leftJaw * 15.0D);
        bank[17] = radians(-15.0D + rightJaw * 15.0D);
        bank[18] = radians(-60.0D - leftJaw * 15.0D);
        bank[19] = radians(-60.0D - rightJaw * 15.0D);
        bank[20] = radians(60.0D - leftJaw * 15.0D);
        bank[21] = radians(60.0D - rightJaw * 15.0D);
    }

    public static void evaluateSwing(float swingProgress, float[] bank) {
        final double swing = swingProgress;
        // The sine is clamped to [0, 1], so slam is 0° at swing 0 and reaches 20° at swing 0.5,
        // where rear is also at its 30° peak.
        final double slam = Math.min(1.0D, Math.max(0.0D, Math.sin(swing * Math.PI * 2.0D - Math.PI / 2.0D))) * 20.0D;
        final double rear = 30.0D * Math.sin(swing * Math.PI);
        bank[6] = radians(rear);
        bank[7] = radians(slam);
    }

    public static Matrix4f appendPose(Matrix4f matrix, int occurrence, float forward, float rear, float side) {
        switch (occurrence) {
            // The body and its armor need no extra transform.
            case 0, 1, 2, 3 -> {
            }
            case 4 -> arm(matrix, 1.0F, 1, forward, rear, side);
            case 5 -> arm(matrix, 1.0F, 2, forward, rear, side);
            case 6, 7 -> arm(matrix, 1.0F, 3, forward, rear, side);
            case 8 -> arm(matrix, -1.0F, 1, forward, rear, side);
            case 9 -> arm(matrix, -1.0F, 2, forward, rear, side);
            case 10, 11 -> arm(matrix, -1.0F, 3, forward, rear, side);
            case 12 -> jaw(matrix, 0.0F, forward, rear);
            case 13 -> jaw(matrix, 1.0F, forward, rear);
            case 14 -> jaw(matrix, -1.0F, forward, rear);
            case 15, 17, 19, 21, 23, 25 -> upperLeg(matrix, forward, rear);
            case 16, 20, 24 -> lowerLeg(matrix, 0.5625F, forward, rear, side);
            case 18, 22, 26 -> lowerLeg(matrix, -0.5625F, forward, rear, side);
            case PAYLOAD_PART -> {
                matrix.translate(0.0F, 1.0F, 0.0F);
                rotateX(matrix, PAYLOAD_X);
            }
            // Any occurrence outside 0 to 27 is rejected here.
            default -> throw new IndexOutOfBoundsException(occurrence);
        }
        return matrix;
    }

    public static Matrix4f appendNuclearScale(Matrix4f matrix, float age, double scale) {
        // The pulse uses the unclamped life, while growth uses progress, which is clamped to [0,
        // 1] and raised to the fourth power.
        final float life = age / 95.0F;
        final float pulse = 1.0F + Mth.sin(life * 100.0F) * life * 0.01F;
        float progress = life < 0.0F ? 0.0F : life;
        if (progress > 1.0F) {
            progress = 1.0F;
        }
        progress *= progress;
        progress *= progress;
        // At age 95, progress is 1, so xz is 1.4×pulse and y is 1.1/pulse: dividing y by the pulse
        // works against the horizontal wobble.
        final float xz = (1.0F + progress * 0.4F) * pulse;
        final float y = (1.0F + progress * 0.1F) / pulse;
        final float size = (float) scale;
        matrix.scale(xz, y, xz);
        matrix.scale(size);
        return matrix;
    }

    /**
     * Returns the flash overlay alpha in 0-255 units, with zero during the off phases of the blink.
     */
    public static int nuclearFlashAlpha(float age) {
        final float life = age / 20.0F;
        final int alpha = (int) (life * 0.2F * 255.0F);
        // (int)(age/2) mod 4 below 2 gives no alpha for ages 0 to 4 and 8 to 12. Example: age 6
        // gives life 0.3 and alpha 15; age 100 clamps to 255.
        if ((int) (life * 10.0F) % 4 < 2) {
            return 0;
        }
        return alpha < 0 ? 0 : Math.min(alpha, 255);
    }

    private static float radians(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    private static Matrix4f arm(Matrix4f matrix, float side, int segments, float upper, float mid, float lower) {
        // Each segment rotates about its own pivot, at z 0.0625, 0.4375 and 0.9375. A later
        // segment inherits the rotations of the earlier ones, so a lower arm runs through all
        // three.
        matrix.translate(side * 0.25F, 0.625F, 0.0625F);
        rotateY(matrix, side * SHOULDER_Y);
        rotateX(matrix, upper);
        matrix.translate(-side * 0.25F, -0.625F, -0.0625F);
        if (segments >= 2) {
            matrix.translate(side * 0.25F, 0.625F, 0.4375F);
            rotateX(matrix, mid);
            matrix.translate(-side * 0.25F, -0.625F, -0.4375F);
        }
        if (segments >= 3) {
            matrix.translate(side * 0.25F, 0.625F, 0.9375F);
            rotateX(matrix, lower);
            matrix.translate(-side * 0.25F, -0.625F, -0.9375F);
        }
        return matrix;
    }

    private static Matrix4f jaw(Matrix4f matrix, float side, float top, float lateral) {
        matrix.translate(0.0F, 0.5F, 0.25F);
        rotateZ(matrix, top);
        matrix.translate(0.0F, -0.5F, -0.25F);
        matrix.translate(0.0F, 0.5F, 0.25F);
        // The top jaw, with side 0, only tilts on X, while the two side jaws add a mirrored Y
        // turn.
        if (side == 0.0F) {
            rotateX(matrix, -lateral);
        } else {
            rotateY(matrix, side * lateral);
            rotateX(matrix, lateral);
        }
        matrix.translate(0.0F, -0.5F, -0.25F);
        return matrix;
    }

    private static Matrix4f upperLeg(Matrix4f matrix, float x, float z) {
        matrix.translate(0.0F, 0.25F, 0.0F);
        rotateY(matrix, x);
        rotateZ(matrix, z);
        matrix.translate(0.0F, -0.25F, 0.0F);
        return matrix;
    }

    private static Matrix4f lowerLeg(Matrix4f matrix, float side, float x, float z, float lower) {
        // The upper-leg rotation is applied first, so the knee pivot at x ±0.5625, y 0.25 moves
        // with the thigh.
        upperLeg(matrix, x, z);
        matrix.translate(side, 0.25F, 0.0F);
        rotateZ(matrix, lower);
        matrix.translate(-side, -0.25F, 0.0F);
        return matrix;
    }

    private static void rotateColumns(Matrix4f matrix, int first, int second, float radians) {
        final float sin = (float) Math.sin(radians);
        final float cos = (float) Math.cos(radians);
        // keep only the affine property flag
        final int properties = matrix.properties() & 2;
        // Mixing two basis columns in place has the effect of multiplying the matrix on the right
        // by a rotation about the remaining axis.
        for (int row = 0; row < 4; ++row) {
            final float a0 = matrix.get(first, row);
            final float a1 = matrix.get(second, row);
            matrix.set(first, row, a0 * cos + a1 * sin);
            matrix.set(second, row, a1 * cos - a0 * sin);
        }
        // The affine flag is restored after the raw writes so later JOML calls can still take
        // affine paths, while identity and translation flags are dropped because a rotation breaks
        // them.
        matrix.assume(properties);
    }

    private static void rotateX(Matrix4f matrix, float radians) {
        rotateColumns(matrix, 1, 2, radians);
    }

    private static void rotateY(Matrix4f matrix, float radians) {
        // The angle is negated so that mixing columns 0 and 2 rotates in the same direction as a
        // standard Y rotation.
        rotateColumns(matrix, 0, 2, -radians);
    }

    private static void rotateZ(Matrix4f matrix, float radians) {
        rotateColumns(matrix, 0, 1, radians);
    }
}
