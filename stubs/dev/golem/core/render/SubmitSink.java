// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.SubmitSink, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Where renderers hand what they draw; the host's collector or a recording. */
public interface SubmitSink {

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry);

    /** A sink whose submissions draw after those of lower orders. */
    SubmitSink order(int order);

    void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed);

    void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay);

    void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block);

    void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity);

    void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text, boolean shadow,
                    Font.DisplayMode mode, int light, int color, int backgroundColor);

    /** Writes vertices in the pose it is given. */
    @FunctionalInterface
    interface CustomGeometry {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
