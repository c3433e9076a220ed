package com.selnera.items;

import dev.golem.core.render.display.DisplaySlot;
import dev.golem.core.render.display.Pose17;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * The per-slot poses layered over the {@code ITEM_RENDER_WEAPON_FULL3D} frame: the sprite
 * orientation ({@code SPRITE_TO_2D}, {@code SLAB_FLIP}) and the third- and first-person
 * transform chains. Left-hand slots hold the right-hand pose mirrored in x.
 */
public final class ItemRenderTransformerPoses {

    private ItemRenderTransformerPoses() {}

    public static final float[] TTP_HIGH = {0.125f, 0.625f, 0.0f};
    public static final float[] TTP_LOW = {0.0f, 0.75f, 0.0f};
    public static final float[] TTP_METEOR = {0.2f, 0.55f, 0.0f};
    public static final float[] SFP_SWORD = {1.36f, 1.36f, 0.68f};
    public static final float[] SFP_DEFAULT = {1.0f, 1.0f, 1.0f};

    /** The shared presentation rotation in degrees (x, y, z). */
    private static final float[] ROTATION = {0.0f, 180.0f, -90.0f};

    /** The scale applied at the end of the third-person chain. */
    private static final float[] STP = {1.7f, 1.7f, 0.85f};

    /** Turns the sprite around y about the centre of the unit block. */
    static final Matrix4f SPRITE_TO_2D = new Matrix4f()
            .translate(0.5f, 0.5f, -0.03125f).rotateY((float) Math.PI).translate(-0.5f, -0.5f, -0.5f);

    /** Flips z around the centre of the unit block. */
    static final Matrix4f SLAB_FLIP = new Matrix4f()
            .translate(0.0f, 0.0f, 0.5f).scale(1.0f, 1.0f, -1.0f).translate(0.0f, 0.0f, -0.5f);

    /** Negates x around the centre of the unit block. */
    private static final Matrix4f MIRROR_X = new Matrix4f()
            .translate(0.5f, 0.0f, 0.0f).scale(-1.0f, 1.0f, 1.0f).translate(-0.5f, 0.0f, 0.0f);

    /**
     * The third-person right-hand pose, the first-person right-hand pose, and the mirrored twin of
     * each for the left-hand slots.
     */
    public static Map<DisplaySlot, Matrix4f> poses(float[] ttp, float[] sfp) {
        // Only the third-person chain adds SLAB_FLIP; the first-person chain applies just
        // SPRITE_TO_2D.
        Matrix4f third = Pose17.frame(Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D,
                DisplaySlot.THIRD_PERSON_RIGHT_HAND).mul(equipped(ttp)).mul(SPRITE_TO_2D).mul(SLAB_FLIP);
        Matrix4f first = Pose17.frame(Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D,
                DisplaySlot.FIRST_PERSON_RIGHT_HAND).mul(firstPerson(sfp)).mul(SPRITE_TO_2D);
        Map<DisplaySlot, Matrix4f> poses = new EnumMap<>(DisplaySlot.class);
        poses.put(DisplaySlot.THIRD_PERSON_RIGHT_HAND, third);
        poses.put(DisplaySlot.THIRD_PERSON_LEFT_HAND, mirrored(third));
        poses.put(DisplaySlot.FIRST_PERSON_RIGHT_HAND, first);
        poses.put(DisplaySlot.FIRST_PERSON_LEFT_HAND, mirrored(first));
        return poses;
    }

    /**
     * The same four slots without the per-slot third- and first-person chains.
     */
    public static Map<DisplaySlot, Matrix4f> full3D() {
        // Each call builds new matrices, so callers can change the returned map's matrices without
        // affecting another call.
        Matrix4f third = Pose17.frame(Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D,
                DisplaySlot.THIRD_PERSON_RIGHT_HAND).mul(SPRITE_TO_2D).mul(SLAB_FLIP);
        Matrix4f first = Pose17.frame(Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D,
                DisplaySlot.FIRST_PERSON_RIGHT_HAND).mul(SPRITE_TO_2D);
        Map<DisplaySlot, Matrix4f> poses = new EnumMap<>(DisplaySlot.class);
        poses.put(DisplaySlot.THIRD_PERSON_RIGHT_HAND, third);
        poses.put(DisplaySlot.THIRD_PERSON_LEFT_HAND, mirrored(third));
        poses.put(DisplaySlot.FIRST_PERSON_RIGHT_HAND, first);
        poses.put(DisplaySlot.FIRST_PERSON_LEFT_HAND, mirrored(first));
        return poses;
    }

    /** Third-person chain: R·T(ttp)·RZ(45)·RY(180)·RZ(-45)·S(STP). */
    static Matrix4f equipped(float[] ttp) {
        // JOML post-multiplies, so the scale acts on the vertex first and the presentation
        // rotation last; reordering these calls changes the result.
        return new Matrix4f()
                .rotateY(rad(ROTATION[1])).rotateZ(rad(ROTATION[2])).rotateX(rad(ROTATION[0]))
                .translate(ttp[0], ttp[1], ttp[2])
                .rotateZ(rad(45.0f)).rotateY(rad(180.0f)).rotateZ(rad(-45.0f))
                .scale(STP[0], STP[1], STP[2]);
    }

    /** First-person chain: R, then a turn and a scale of 2·sfp about the sprite centre. */
    static Matrix4f firstPerson(float[] sfp) {
        return new Matrix4f()
                .rotateY(rad(ROTATION[1])).rotateZ(rad(ROTATION[2])).rotateX(rad(ROTATION[0]))
                .translate(0.5f, 0.5f, 0.0f).translate(-0.5f, -0.5f, 0.0f)
                .rotateY(rad(180.0f)).rotateZ(rad(-90.0f))
                .translate(0.5f, 0.5f, 0.0f).scale(sfp[0] * 2.0f, sfp[1] * 2.0f, sfp[2] * 2.0f)
                .translate(-0.5f, -0.5f, 0.25f);
    }

    private static Matrix4f mirrored(Matrix4f right) {
        // Conjugation M·P·M mirrors the pose in x about the block centre; since M is its own
        // inverse, mirroring twice gives back the right-hand pose.
        return new Matrix4f(MIRROR_X).mul(right).mul(MIRROR_X);
    }

    private static float rad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
