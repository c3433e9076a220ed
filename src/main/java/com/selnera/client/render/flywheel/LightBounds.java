package com.selnera.client.render.flywheel;

import com.selnera.render.loader.GroupObject;
import com.selnera.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.model.Model;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4fc;

/**
 * World-space boxes for instanced visuals: how far a machine's geometry (and so the light it samples, and the box it
 * is culled by) reaches. Boxes being grown are held as {@code double[6]} — min x, y, z, then max x, y, z — so many
 * parts can be folded in without allocating.
 */
public final class LightBounds {

    private LightBounds() {}

    /**
     * The box of one Wavefront group placed by {@code local} (model space to block space) at {@code pos}. An unknown
     * or empty group gives the block's own box.
     */
    public static AABB of(HFRWavefrontObject object, String group, Matrix4fc local, BlockPos pos) {
        int id = object.partId(group);
        if (id < 0) return new AABB(pos);
        GroupObject part = object.groups[id];
        double[] box = empty();
        Vector3f point = new Vector3f();
        for (GroupObject.Face face : part.faces) {
            float[] v = face.vertices;
            for (int i = 0; i + 2 < v.length; i += 8) {
                local.transformPosition(v[i], v[i + 1], v[i + 2], point);
                include(box, pos.getX() + point.x, pos.getY() + point.y, pos.getZ() + point.z);
            }
        }
        if (box[0] > box[3]) return new AABB(pos);
        return new AABB(box[0], box[1], box[2], box[3], box[4], box[5]);
    }

    /** Sets {@code bounds} to {@code box}. */
    public static void resetBounds(double[] bounds, AABB box) {
        bounds[0] = box.minX;
        bounds[1] = box.minY;
        bounds[2] = box.minZ;
        bounds[3] = box.maxX;
        bounds[4] = box.maxY;
        bounds[5] = box.maxZ;
    }

    /** Grows {@code bounds} to enclose {@code box}. */
    public static void includeLightBounds(double[] bounds, AABB box) {
        include(bounds, box.minX, box.minY, box.minZ);
        include(bounds, box.maxX, box.maxY, box.maxZ);
    }

    /**
     * Grows {@code bounds} to enclose a sphere ({@code x, y, z} centre, {@code w} radius, in model space) placed by
     * {@code local} at {@code anchor}. The radius is scaled by the largest scale of the placement.
     */
    public static void includeLightBounds(double[] bounds, Vector4fc sphere, Matrix4fc local, BlockPos anchor) {
        Vector3f centre = local.transformPosition(sphere.x(), sphere.y(), sphere.z(), new Vector3f());
        Vector3f scale = local.getScale(new Vector3f());
        double radius = sphere.w() * Math.max(scale.x, Math.max(scale.y, scale.z));
        double x = anchor.getX() + centre.x, y = anchor.getY() + centre.y, z = anchor.getZ() + centre.z;
        include(bounds, x - radius, y - radius, z - radius);
        include(bounds, x + radius, y + radius, z + radius);
    }

    /** Grows {@code bounds} to enclose a model's bounding sphere placed by {@code local} at {@code anchor}. */
    public static void includeLightBounds(double[] bounds, Model model, Matrix4fc local, BlockPos anchor) {
        includeLightBounds(bounds, model.boundingSphere(), local, anchor);
    }

    /** A box enclosing nothing, ready to be grown. */
    public static double[] empty() {
        return new double[] {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
    }

    private static void include(double[] bounds, double x, double y, double z) {
        bounds[0] = Math.min(bounds[0], x);
        bounds[1] = Math.min(bounds[1], y);
        bounds[2] = Math.min(bounds[2], z);
        bounds[3] = Math.max(bounds[3], x);
        bounds[4] = Math.max(bounds[4], y);
        bounds[5] = Math.max(bounds[5], z);
    }
}
