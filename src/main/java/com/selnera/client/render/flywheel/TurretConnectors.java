/*
 * Places eight connector instances of one model around a turret, each turned about Y and shifted
 * along Z, and shows or hides each one from a bit mask. Poses and world matrices are computed once
 * in the constructor. update re-sends transforms only when the mask changes, and only for visible
 * pieces. delete releases every instance.
 */
package com.selnera.client.render.flywheel;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Eight connector pieces around a turret base, shown according to a bit mask. */
final class TurretConnectors {
    private static final float[] ROTATION = {0f, 0f, 90f, 90f, 180f, 180f, 270f, 270f};
    /**
     * ROTATION[i] pairs with Z[i], and each angle appears twice, once with offset 0 and once with
     * -1. The offset is applied after the rotation, so it runs along the rotated Z axis.
     */
    private static final float[] Z = {0f, -1f, -1f, 0f, -1f, 0f, -1f, 0f};

    private final Model model;
    private final TransformedInstance[] instances = new TransformedInstance[ROTATION.length];
    private final Matrix4f[] poses = new Matrix4f[ROTATION.length];
    private final Matrix4f[] world = new Matrix4f[ROTATION.length];
    /**
     * Any mask using only the low eight bits differs from MIN_VALUE, so the first such update
     * always applies.
     */
    private int mask = Integer.MIN_VALUE;

    TurretConnectors(VisualizationContext context, BlockPos visualPos, Matrix4fc placement, Model model) {
        this.model = model;
        for (int i = 0; i < instances.length; i++) {
            poses[i] = new Matrix4f(placement)
                    .rotateY(ROTATION[i] * (float) (Math.PI / 180.0))
                    .translate(0f, 0f, Z[i]);
            // The block position is put in front of the local pose here. The poses stay
            // block-relative for the light-bounds pass.
            world[i] = new Matrix4f().translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(poses[i]);
            instances[i] = context.instancerProvider().instancer(InstanceTypes.TRANSFORMED, model).createInstance();
        }
    }

    void update(int mask) {
        if (mask == this.mask) return;
        this.mask = mask;
        for (int i = 0; i < instances.length; i++) {
            boolean visible = (mask & (1 << i)) != 0;
            instances[i].setVisible(visible);
            if (visible) instances[i].setTransform(world[i]).light(0).setChanged();
        }
    }

    void includeLightBounds(double[] bounds, BlockPos anchor) {
        for (Matrix4f pose : poses) LightBounds.includeLightBounds(bounds, model, pose, anchor);
    }

    void collectCrumblingInstances(Consumer<Instance> consumer) {
        for (TransformedInstance instance : instances) consumer.accept(instance);
    }

    void delete() {
        for (TransformedInstance instance : instances) instance.delete();
    }
}
