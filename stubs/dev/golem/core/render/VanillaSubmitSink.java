// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.VanillaSubmitSink, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Forwards submissions to the host's collector. */
public class VanillaSubmitSink implements SubmitSink {
    private final SubmitNodeCollector collector;

    public VanillaSubmitSink(SubmitNodeCollector collector) {
        this.collector = collector;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
        collector.submitCustomGeometry(poseStack, renderType, geometry::render);
    }

    @Override
    public SubmitSink order(int order) {
        return new VanillaSubmitSink(collector.order(order));
    }

    /** The host's item models are not part of the stand-in; an item draws nothing. */
    @Override
    public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {}

    @Override
    public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {
        if (!block.isEmpty()) collector.submitBlock(poseStack, block.state(), light, overlay, 0);
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {
        if (!block.isEmpty()) collector.submitMovingBlock(poseStack, block.vanilla());
    }

    /** Draws the carried block entity through its own renderer. */
    @Override
    public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {
        blockEntity.submit(poseStack, this);
    }

    @Override
    public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text, boolean shadow,
                           Font.DisplayMode mode, int light, int color, int backgroundColor) {
        collector.submitText(poseStack, x, y, text, shadow, mode, light, color, backgroundColor, 0);
    }
}
