// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.display.Pose17, which no registry serves. Only what the mod calls.
package dev.golem.core.render.display;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * The display frames of the old item render classes: for each class and slot, the pose that puts
 * a model drawn in block units where the old renderer placed it.
 */
public final class Pose17 {
    private Pose17() {}

    /**
     * The render classes. Each row is one slot in {@link DisplaySlot} order, right hands only (left
     * hands mirror them): rotation x, y, z in degrees, translation x, y, z in pixels, scale.
     */
    public enum Klass {
        ITEM_RENDER_BASE(new float[][] {
                {75, 45, 0, 0, 2.5F, 0, 0.375F}, {0, 45, 0, 0, 0, 0, 0.4F}, {0, 0, 0, 0, 0, 0, 1},
                {30, 225, 0, 0, 0, 0, 0.625F}, {0, 0, 0, 0, 3, 0, 0.25F}, {0, 0, 0, 0, 0, 0, 0.5F}}),
        ITEM_RENDER_MISSILE(new float[][] {
                {0, 0, 0, 0, 2, 0, 0.25F}, {0, 45, 0, 0, 0, 0, 0.3F}, {0, 0, 0, 0, 0, 0, 0.75F},
                {0, 0, -45, 0, 0, 0, 0.25F}, {0, 0, 0, 0, 3, 0, 0.2F}, {0, 0, -45, 0, 0, 0, 0.4F}}),
        ITEM_RENDER_WEAPON(new float[][] {
                {0, -90, 55, 0, 4, 0.5F, 0.85F}, {0, -90, 25, 1.13F, 3.2F, 1.13F, 0.68F}, {0, 180, 0, 0, 13, 7, 1},
                {0, 0, 0, 0, 0, 0, 1}, {0, 0, 0, 0, 2, 0, 0.5F}, {0, 180, 0, 0, 0, 0, 1}}),
        ITEM_RENDER_WEAPON_FULL3D(new float[][] {
                {0, 90, 0, 0, 3, 1, 0.85F}, {0, 90, 0, 1.13F, 3.2F, 1.13F, 0.68F}, {0, 180, 0, 0, 13, 7, 1},
                {30, 45, 0, 0, 0, 0, 0.625F}, {0, 0, 0, 0, 2, 0, 0.5F}, {0, 180, 0, 0, 0, 0, 1}});

        private final float[][] rows;

        Klass(float[][] rows) {
            this.rows = rows;
        }
    }

    /** A new frame of {@code klass} for every slot. */
    public static Map<DisplaySlot, Matrix4f> frames(Klass klass) {
        Map<DisplaySlot, Matrix4f> frames = new EnumMap<>(DisplaySlot.class);
        for (DisplaySlot slot : DisplaySlot.values()) frames.put(slot, frame(klass, slot));
        return frames;
    }

    /**
     * A new frame of {@code klass} in {@code slot}: about the block centre, moved, turned X then Y
     * then Z, and scaled; a left hand mirrors x, yaw and roll.
     */
    public static Matrix4f frame(Klass klass, DisplaySlot slot) {
        float[] p = klass.rows[switch (slot) {
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> 0;
            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND -> 1;
            case HEAD -> 2;
            case GUI -> 3;
            case GROUND -> 4;
            case FIXED -> 5;
        }];
        float side = slot.leftHand() ? -1 : 1;
        return new Matrix4f()
                .translate(0.5F, 0.5F, 0.5F)
                .translate(side * p[3] / 16F, p[4] / 16F, p[5] / 16F)
                .rotateXYZ((float) Math.toRadians(p[0]), (float) Math.toRadians(side * p[1]), (float) Math.toRadians(side * p[2]))
                .scale(p[6])
                .translate(-0.5F, -0.5F, -0.5F);
    }
}
