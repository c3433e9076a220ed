// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatBlockEntityRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.gem.GemBER;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** A block entity drawn by another renderer, through the renderer declared for its type. */
public class CompatBlockEntityRenderState {
    private @Nullable GemBER<BlockEntity, CompatRenderState> renderer;
    private @Nullable CompatRenderState state;

    public void extract(@Nullable BlockEntity blockEntity, float partialTick) {
        clear();
        if (blockEntity == null) return;
        renderer = Visuals.of(blockEntity.getType());
        if (renderer == null) return;
        state = renderer.createRenderState();
        CompatRenderState.extractBase(blockEntity, state, null);
        renderer.extract(blockEntity, state, partialTick, Vec3.ZERO);
    }

    public void clear() {
        renderer = null;
        state = null;
    }

    public boolean isEmpty() {
        return state == null;
    }

    void submit(PoseStack poseStack, SubmitSink sink) {
        if (renderer != null && state != null) renderer.submit(state, poseStack, sink, CameraInfo.current());
    }
}
