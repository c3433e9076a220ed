// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ModelParts, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Draws a model part tree in a given pose. */
public final class ModelParts {
    private ModelParts() {}

    public static void render(PoseStack.Pose pose, ModelPart part, VertexConsumer buffer, int light, int overlay) {
        PoseStack stack = new PoseStack();
        stack.last().set(pose);
        part.render(stack, buffer, light, overlay);
    }

    public static void submit(SubmitSink sink, PoseStack poseStack, RenderType renderType, ModelPart part, int light, int overlay) {
        sink.submitCustomGeometry(poseStack, renderType, (pose, buffer) -> render(pose, part, buffer, light, overlay));
    }
}
