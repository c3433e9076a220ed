package com.selnera.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.client.Colors;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** Warhead flare: a camera-facing colored glow quad with a white core. */
public final class RocketFlare {
    private static final Identifier FLARE =
        Ids.of("hbm", "textures/particle/flare.png");
    private static final RenderType TYPE = CompatRenderTypes.flare(FLARE);

    private RocketFlare() {}

    /** Flare scale for a local age: off for the first 2 ticks, then grows up to
     * five, times a random factor in {@code [0.8, 1.2]}. */
    public static float scale(float age, double random) {
        // Ages below 2 give 0, which submit treats as "draw nothing"; a negative age lands here
        // too.
        if (age < 2)
            return 0;
        // Growth is 0.5 per tick, capped at 5 from age 12 on; e.g. age 6 with random 0.5 gives 2 *
        // 1.0 = 2.
        return (float) (Math.min(5, (age - 2) * 0.5) * (0.8 + random * 0.4));
    }

    /** Offset the pose from the rocket toward the camera by {@code amount}. */
    public static void towardCamera(PoseStack pose, Vec3 rocket, CameraInfo camera, double amount) {
        // Negating the camera-to-rocket direction points back at the camera; if the rocket sits
        // exactly at the camera the direction has no length and this offset is zero.
        var diff = rocket.subtract(camera.pos).normalize().scale(-amount);
        pose.translate(diff.x, diff.y, diff.z);
    }

    /** Submit the glow quad: a camera-facing quad tinted {@code (r, g, b)} with a
     * white core. */
    public static void submit(PoseStack pose, SubmitSink sink, CameraInfo camera,
                              float flareScale, float r, float g, float b) {
        if (flareScale <= 0)
            return;

        pose.pushPose();
        // Turning the pose by the camera orientation is what makes the flat quad face the viewer.
        pose.mulPose(camera.orientation);

        sink.submitCustomGeometry(pose, TYPE, (pose2, consumer) -> {
            quad(pose2, consumer, flareScale, r, g, b, 0.5F);
            // The core is half the size and drawn after the glow so it lands on top.
            quad(pose2, consumer, flareScale * 0.5F, 1, 1, 1, 0.75F);
        });

        pose.popPose();
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer consumer,
                             float flareScale, float r, float g, float b, float a) {
        var color = Colors.colorFromFloat(a, r, g, b);
        // 0xF000F0 is full packed light, so the flare stays bright in the dark.
        Vertexes.vertex(consumer, pose, -flareScale, -flareScale, 0, color,
            1, 1, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 0, 1);
        Vertexes.vertex(consumer, pose, -flareScale, flareScale, 0, color,
            1, 0, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 0, 1);
        Vertexes.vertex(consumer, pose, flareScale, flareScale, 0, color,
            0, 0, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 0, 1);
        Vertexes.vertex(consumer, pose, flareScale, -flareScale, 0, color,
            0, 1, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 0, 1);
    }
}
