// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.RecordingSubmitSink, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Keeps what is submitted and writes it into buffers on {@link #flush}, lowest order first; for
 * hosts that draw items through buffers rather than a collector.
 */
public class RecordingSubmitSink implements SubmitSink {
    private final List<Recorded> recorded;
    private final int order;

    public RecordingSubmitSink() {
        this(new ArrayList<>(), 0);
    }

    private RecordingSubmitSink(List<Recorded> recorded, int order) {
        this.recorded = recorded;
        this.order = order;
    }

    private record Recorded(int order, PoseStack.Pose pose, RenderType type, CustomGeometry geometry) {}

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
        recorded.add(new Recorded(order, poseStack.last().copy(), renderType, geometry));
    }

    @Override
    public SubmitSink order(int order) {
        return new RecordingSubmitSink(recorded, order);
    }

    /** The host's item and block models are not part of the stand-in; these record nothing. */
    @Override
    public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {}

    @Override
    public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {}

    @Override
    public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {}

    @Override
    public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {
        blockEntity.submit(poseStack, this);
    }

    @Override
    public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text, boolean shadow,
                           Font.DisplayMode mode, int light, int color, int backgroundColor) {}

    /** Writes everything recorded into {@code buffers} and forgets it. */
    public void flush(MultiBufferSource buffers, @Nullable Level level) {
        recorded.sort(Comparator.comparingInt(Recorded::order));
        for (Recorded r : recorded) r.geometry().render(r.pose(), buffers.getBuffer(r.type()));
        recorded.clear();
    }
}
