// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.HeatDistortionRenderType, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.BlendFunction;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** Shimmering air: the scene behind a masked quad shifted by noise that moves with time. */
public final class HeatDistortionRenderType {
    private static String pipeline = "golem:pipeline/heat_distortion";
    private static String shader = "golem:heat_distortion";

    private HeatDistortionRenderType() {}

    /** The pipeline and shader the distortion draws with. */
    public static void configure(String pipeline, String shader) {
        HeatDistortionRenderType.pipeline = pipeline;
        HeatDistortionRenderType.shader = shader;
    }

    public static RenderType of(Identifier mask, Identifier noise) {
        return CompatRenderTypes.of(shader, pipeline, BlendFunction.TRANSLUCENT, false, false, true, mask, noise);
    }

    /** A corner with its mask UV; heat and time ride in the normal, raw, for the shader. */
    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                              float heat, float time) {
        buffer.addVertex(pose, x, y, z).setUv(u, v).setNormal(heat, time, 0);
    }
}
