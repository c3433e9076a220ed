/*
 * Draws the jetpack in its open pose, centered and scaled so its largest side is 1.15 units around
 * the middle of a unit block. The constructor loads the model, measures its open bounds and
 * derives center and scale. shared keeps one lazily built instance until clear drops it.
 */
package com.selnera.client.jetpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3f;

public final class JetpackGliderItemModel {

    private static JetpackGliderItemModel shared;

    private final JetpackColladaModel model = JetpackColladaModel.load();
    private final Vector3f center;
    private final float scale;

    public static JetpackGliderItemModel shared() {
        JetpackGliderItemModel built = shared;
        if (built == null) {
            built = new JetpackGliderItemModel();
            shared = built;
        }
        return built;
    }

    /** Invalidate the cached shared model. */
    public static void clear() {
        shared = null;
    }

    public JetpackGliderItemModel() {
        Vector3f[] bounds = model.openBounds();
        center = new Vector3f(bounds[0]).add(bounds[1]).mul(0.5f);
        Vector3f size = new Vector3f(bounds[1]).sub(bounds[0]);
        // For example, a largest extent of 2.3 gives a scale of 0.5.
        scale = 1.15f / Math.max(size.x, Math.max(size.y, size.z));
    }

    public void submit(PoseStack pose, SubmitSink sink, int light, int overlay,
                       ItemDisplayContext context) {
        submitRaw(pose, sink, light, overlay);
    }

    public void submitRaw(PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.pushPose();
        // These steps act on vertices in reverse order: the model is moved so its center is at the
        // origin, then scaled, then turned 155 degrees about Y, then placed at the block's middle.
        pose.translate(0.5f, 0.5f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(155f));
        pose.scale(scale, scale, scale);
        pose.translate(-center.x, -center.y, -center.z);
        // Asks for 1000 ms going forward, which seek clamps to the animation length.
        model.submit(pose, sink, light, 1000L, false);
        pose.popPose();
    }
}
