package com.selnera.client.render.flywheel;

import com.selnera.blockentity.door.DoorEasing;
import com.selnera.blockentity.door.DoorHinge;
import com.selnera.blockentity.door.DoorType;
import com.selnera.blockentity.door.DoorTypes;

import java.util.Arrays;

import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Per-part door animation encoding: the kind selector for each door type and the
 * door-local pose and cull plane of one moving part.
 */
public final class DoorAnimationData {
    /**
     * Kind selectors, one per door animation; {@link #kind(DoorType)} maps door
     * types onto them.
     */
    public static final int FIRE = 0;
    public static final int SECURE = 1;
    public static final int CARGO = 2;
    public static final int WATER = 3;
    public static final int VAULT = 4;
    public static final int QE_SLIDING = 5;
    public static final int SLIDING_SEAL = 6;
    public static final int QE_CONTAINMENT = 7;
    public static final int ROUND_AIRLOCK = 8;
    public static final int LARGE_VEHICLE = 9;
    public static final int SLIDE = 10;
    public static final int SILO = 11;
    public static final int CLIP = 7;

    /**
     * Resolves the kind selector; an unknown door fails loudly rather than
     * animating as some other door.
     */
    public static int kind(DoorType door) {
        if (door == DoorTypes.FIRE_DOOR) return FIRE;
        if (door == DoorTypes.SECURE_ACCESS_DOOR) return SECURE;
        if (door == DoorTypes.CARGO_DOOR) return CARGO;
        if (door == DoorTypes.WATER_DOOR) return WATER;
        if (door == DoorTypes.VAULT_DOOR) return VAULT;
        if (door == DoorTypes.QE_SLIDING_DOOR) return QE_SLIDING;
        if (door == DoorTypes.SLIDING_SEAL_DOOR) return SLIDING_SEAL;
        if (door == DoorTypes.QE_CONTAINMENT) return QE_CONTAINMENT;
        if (door == DoorTypes.ROUND_AIRLOCK_DOOR) return ROUND_AIRLOCK;
        if (door == DoorTypes.LARGE_VEHICLE_DOOR) return LARGE_VEHICLE;
        if (door == DoorTypes.SLIDING_BLAST_DOOR) return SLIDE;
        if (door == DoorTypes.SILO_HATCH || door == DoorTypes.SILO_HATCH_LARGE) return SILO;
        throw new IllegalArgumentException("no shader pose for door " + door);
    }

    /**
     * Builds one part's door-local transform into {@code pose} and its cull plane
     * into {@code clip}.
     *
     * @param kind   a {@link #kind(DoorType)} result
     * @param index  the moving part being positioned
     * @param first  the first animation channel's value
     * @param second the second animation channel's value
     * @param pose   overwritten, starting from identity
     * @param clip   {@code {px, py, pz, nx, ny, nz, d}}, zeroed when the part has no plane
     */
    public static void pose(DoorType door, int kind, int index, double first, double second,
                            Matrix4f pose, float[] clip) {
        // Reset first so the cases that write nothing (even SLIDE parts, non-hinge SILO parts)
        // leave an identity pose.
        pose.identity();
        // A zeroed clip means "no plane". clip needs at least 7 entries or the clip helper throws
        // ArrayIndexOutOfBoundsException.
        Arrays.fill(clip, 0f);

        // Kinds outside FIRE..SILO reach the default branch and throw.
        switch (kind) {
            case FIRE -> {
                // Quarter turn about y, then the leaf drops by up to 2.75.
                double orientedOpen = Mth.clamp(first * 2.75, 0, 2.75);
                // Clamped, so first above 1 stays at 2.75 and negatives stay at 0; first 0.4 gives
                // 1.1.
                pose.rotateY(1.5707964F).translate(-0.5f, (float) orientedOpen, 0);
            }
            case SECURE, QE_SLIDING -> {
                // secure_access_door lifts by up to 3.5; qe_sliding_door slides its two
                // plates apart along z by up to 0.95 each.
                double full = kind == SECURE ? 3.5 : 0.95;
                double travel = Mth.clamp(first * full, 0, full);
                if (kind == SECURE) {
                    // first 1 gives y = 1 + 3.5 = 4.5.
                    pose.translation(0, 1 + (float) travel, 0);
                } else {
                    // Part 0 moves toward +z and every other part toward -z; first 0.5 gives
                    // travel 0.475, so z 0.975 and 0.025.
                    pose.translation(0.53125f, 1 / 1000f, index == 0 ? 0.5f + (float) travel : 0.5f - (float) travel);
                }
            }
            // Part 0 follows the first channel up to 1. Every other part follows the second
            // channel, doubled, up to 2.
            case CARGO -> pose.translation(0,
                    index == 0 ? (float) Mth.clamp(first, 0, 1) : (float) Mth.clamp(second, 0, 1) * 2f, 0);
            case SLIDING_SEAL -> {
                // Hermite-eased slide from 0 to 0.9 along z.
                pose.translation(0.5f, 0, 0);
                // The pose is only a fixed x offset; the eased slide is written into the clip
                // point, with normal +z and d 0.5001.
                clip(clip, 0, 0, (float) (DoorEasing.hermite((float) Mth.clamp(first, 0, 1)) * 0.9), 0, 0, 1, 0.5001f);
            }
            case QE_CONTAINMENT -> {
                pose.translation(0.25f, 0, 0);
                // first 0.5 puts the clip point at y 1.125, with a +y normal and d 3.
                clip(clip, 0, (float) Mth.clamp(first * 2.25, 0, 2.25), 0, 0, 1, 0, 3f);
            }
            case WATER -> {
                // The leaf swings open by up to 120 degrees about its hinge.
                pose.translate(0.375f, 0, 0).rotateY(1.5707964F).translate(-1.1875f, 0, 0)
                    .rotateY((float) (-first * 120) * 0.017453292F).translate(1.1875f, 0, 0);
                if (index == 1) {
                    // Part 1 slides along the swung leaf's own x, by -0.4 at second 1.
                    pose.translate((float) (-0.4 * second), 0, 0);
                } else if (index > 1) {
                    // The two wheels spin about their own centres.
                    float height = index == 2 ? 2.28125f : 0.71875f;
                    // Translate, rotate, translate back so the spin pivots at (0.40625, height);
                    // one unit of second is one full turn.
                    pose.translate(0.40625f, height, 0)
                        .rotateZ((float) (second * 360) * 0.017453292F)
                        .translate(-0.40625f, -height, 0);
                }
            }
            case VAULT -> {
                // The door rolls along z, turning about its centre as it goes.
                double progress = second * 5;
                // 360 degrees per 13.351768777756622 of travel; second 1 gives progress 5 and
                // about 134.8 degrees.
                float angle = (float) (360 * progress / 13.351768777756622);
                // first is applied unclamped as an x shift. The turn pivots about x through y 2.5.
                pose.translate((float) -first, 0, 0)
                    .translate(0, 0, (float) progress)
                    .translate(0, 2.5f, 0).rotateX(angle * 0.017453292F).translate(0, -2.5f, 0);
            }
            case ROUND_AIRLOCK -> {
                // The two halves slide apart along z by up to 1.5 each.
                double travel = Mth.clamp(first * 1.5, 0, 1.5);
                pose.translation(0, 0, 0.5f);
                // Part 0 clips at +travel on z and the other half at -travel, both with normal +z.
                clip(clip, 0, 0, (float) (index == 0 ? travel : -travel), 0, 0, 1, 1.999f);
            }
            case LARGE_VEHICLE -> {
                // The two halves slide apart along x by up to 3 each.
                double travel = Mth.clamp(first * 3, 0, 3);
                pose.rotateY(1.5707964F);
                // Part 0 moves toward -x and the other half toward +x. The normal is +x, expressed
                // in the rotated frame.
                clip(clip, (float) (index == 0 ? -travel : travel), 0, 0, 1, 0, 0, 3.4375f);
            }
            case SLIDE -> {
                // Parts 0/1 slide one way, parts 2/3 the other; odd parts also swing
                // about x by 90 to 180 degrees.
                double push = Mth.clamp(first * 2.125, 0, 2.125);
                boolean top = index >= 2;
                float travel = (float) (top ? -push : push);
                // Bit 0 picks the sliding part (even) or the swinging part (odd); index 2 and up
                // reverses the slide.
                int side = index & 1;
                if (side == 0) {
                    clip(clip, 0, 0, travel, 0, 0, 1, 2.5f);
                    // Even parts get only a plane, and their pose stays identity.
                    return;
                }

                // Unclamped: second 0 gives 90 degrees and second 1 gives 180.
                float angle = (float) Math.toRadians(90 + second * 90);
                float support = 1.8125f;
                // Nothing translates back after the rotation, so the part stays lifted by support
                // about its pivot.
                pose.translation(0, 0, travel).translate(0, support, 0).rotateX(angle);
                // The cull plane follows the swing; its sign follows the slide direction.
                float sign = travel < 0 ? -1 : 1;
                float sin = sign * (float) Math.sin(angle);
                float cos = sign * (float) Math.cos(angle);
                // d shrinks as the slide grows; a full push of 2.125 leaves 0.375.
                clip(clip, 0, -support, 0, 0, sin, cos, 2.5f - Math.abs(travel));
            }
            case SILO -> {
                // Only the hinge part moves, through the door's own hinge kinematics.
                if (index != door.getRenderDefinition().getHingeIndex()) {
                    return;
                }
                DoorHinge hinge = door.getHinge();
                float angle = hinge.swingAt((float) first);
                pose.translation(hinge.originX(), hinge.originY(), hinge.originZ());
                if (angle != 0) {
                    pose.rotateX(angle * 0.017453292F);
                }
                // Undoes the origin shift so the swing pivots about the hinge origin, then adds
                // the hinge lift.
                pose.translate(-hinge.originX(), hinge.liftAt((float) first) - hinge.originY(), -hinge.originZ());
            }
            default -> throw new IllegalArgumentException("door kind " + kind);
        }
    }

    /**
     * Fills indices 0..6 in the {px, py, pz, nx, ny, nz, d} order the pose javadoc gives.
     */
    private static void clip(float[] clip, float px, float py, float pz, float nx, float ny, float nz, float d) {
        clip[0] = px; clip[1] = py; clip[2] = pz;
        clip[3] = nx; clip[4] = ny; clip[5] = nz;
        clip[6] = d;
    }

    private DoorAnimationData() {}
}
