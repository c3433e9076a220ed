/*
 * Draws a batch entity that carries many client-side falling blocks by passing each one to a
 * single shared child renderer. During extraction it interpolates the batch position and each
 * faller's position. When a Flywheel visualization manager exists for the level, it skips fallers
 * that already have a visual. For the rest it stores a child render state and an offset from the
 * batch in reusable parallel arrays. Submission replays those states, translating the pose by each
 * offset inside a push/pop pair.
 */
package com.selnera.client.render;

import com.selnera.client.render.flywheel.FallingBlockNTVisual;
import com.selnera.entity.item.FallingBlockBatchEntity;
import com.selnera.entity.item.FallingBlockNTEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import java.util.Arrays;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.FallingBlockRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;

public final class FallingBlockBatchRenderer extends EntityRenderer<FallingBlockBatchEntity, FallingBlockBatchRenderer.State>
        implements ConcurrentRenderStateExtraction {

    /**
     * One renderer serves every faller; the per-faller data lives in State.children, not here.
     */
    private final FallingBlockNTRenderer child;

    public FallingBlockBatchRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.child = new FallingBlockNTRenderer(context);
    }

    /**
     * Culling of the batch entity as a whole is turned off, because visibility is decided per
     * faller in shouldRender.
     */
    @Override
    protected boolean affectedByCulling(FallingBlockBatchEntity entity) {
        return false;
    }

    @Override
    public boolean shouldRender(FallingBlockBatchEntity entity, Frustum frustum,
            double x, double y, double z, float partialTicks) {
        // The batch is drawn as soon as any faller passes the child's own check, so an empty batch
        // never renders.
        for (FallingBlockNTEntity faller : entity.clientFallers().values()) {
            if (child.shouldRender(faller, frustum, x, y, z, partialTicks)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FallingBlockBatchEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Capacity is sized for all fallers, including ones skipped below, before count is reset
        // for this frame.
        state.ensure(entity.clientFallers().size());
        state.count = 0;
        // Flywheel counts as active only when a visualization manager exists for this level.
        final boolean flywheel = VisualizationManager.get(entity.level()) != null;
        // The batch position is interpolated between the last tick and this one; each faller is
        // stored as an offset from this point, and submit applies that offset as a translation.
        final double batchX = Mth.lerp(partialTick, entity.xOld, entity.getX());
        final double batchY = Mth.lerp(partialTick, entity.yOld, entity.getY());
        final double batchZ = Mth.lerp(partialTick, entity.zOld, entity.getZ());
        for (FallingBlockNTEntity faller : entity.clientFallers().values()) {
            // A faller that already has a Flywheel visual is left out here so it is not drawn a
            // second time.
            if (flywheel && FallingBlockNTVisual.visualized(faller)) {
                continue;
            }
            // count advances only for kept fallers, so slots 0 to count-1 stay packed: with 5
            // fallers and 2 visualized, count ends at 3.
            final int i = state.count++;
            child.extractRenderState(faller, state.children[i], partialTick);
            // Example: a faller at x 10.5 in a batch at x 8.0 gets offsetX 2.5.
            state.offsetX[i] = (float) (Mth.lerp(partialTick, faller.xOld, faller.getX()) - batchX);
            state.offsetY[i] = (float) (Mth.lerp(partialTick, faller.yOld, faller.getY()) - batchY);
            state.offsetZ[i] = (float) (Mth.lerp(partialTick, faller.zOld, faller.getZ()) - batchZ);
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        for (int i = 0; i < state.count; i++) {
            // Push and pop keep each faller's translation from leaking into the next one.
            poseStack.pushPose();
            poseStack.translate(state.offsetX[i], state.offsetY[i], state.offsetZ[i]);
            child.submit(state.children[i], poseStack, collector, camera);
            poseStack.popPose();
        }
    }

    /**
     * Parallel arrays indexed by faller slot, reused across frames; only the first count entries
     * are valid for the current frame.
     */
    public static final class State extends EntityRenderState {
        private FallingBlockRenderState[] children = new FallingBlockRenderState[0];
        private float[] offsetX = new float[0];
        private float[] offsetY = new float[0];
        private float[] offsetZ = new float[0];
        private int count;

        public int fallerCount() {
            return count;
        }

        private void ensure(int needed) {
            final int current = children.length;
            if (needed <= current) {
                return;
            }
            // Capacity at least doubles, with a floor of 4: current 0 and needed 3 gives 4, 4 and
            // 5 gives 8, and 4 and 20 gives 20.
            final int capacity = Math.max(needed, Math.max(4, current * 2));
            children = Arrays.copyOf(children, capacity);
            offsetX = Arrays.copyOf(offsetX, capacity);
            offsetY = Arrays.copyOf(offsetY, capacity);
            offsetZ = Arrays.copyOf(offsetZ, capacity);
            // Only the new slots get fresh states, and existing ones are kept for reuse.
            for (int i = current; i < capacity; i++) {
                children[i] = new FallingBlockRenderState();
            }
        }
    }
}
