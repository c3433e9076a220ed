/*
 * Draws the multiblock machine's animated parts itself only when the render state forces native
 * drawing or the level lacks Flywheel visualization support; otherwise submit draws nothing.
 * Extraction computes every group's pose into an LPW2Poses kept on the reusable state. Submit then
 * applies each pose and submits that part's geometry, and it draws the screen group once more with
 * its own texture and a scroll value. Part ids are resolved once by group name, so an id and its
 * pose share an index.
 */
package com.selnera.client.render;

import com.selnera.blockentity.machine.LPW2BlockEntity;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.main.ResourceManager;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LPW2Renderer implements BlockEntityRenderer<LPW2BlockEntity, LPW2Renderer.State>, ConcurrentRenderStateExtraction {

    /**
     * Cutout, back-face culled layers: the body texture for the groups in the loop and a separate
     * texture for the screen.
     */
    private static final RenderType BODY = RenderTypes.entityCutoutCull(ResourceManager.lpw2_tex);
    private static final RenderType SCREEN = RenderTypes.entityCutoutCull(ResourceManager.lpw2_error_tex);

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(LPW2BlockEntity blockEntity, State state, float tickDelta,
                                   Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay overlay) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickDelta, cameraPosition, overlay);
        // Recomputed on every extraction; when false, the poses are not updated and submit returns
        // early.
        state.drawMoving = state.forceNative || !VisualizationManager.supportsVisualization(blockEntity.getLevel());
        if (state.drawMoving) {
            // Poses are allocated once per State and reused afterwards, since update overwrites
            // them in place.
            if (state.poses == null) {
                state.poses = new LPW2Poses();
            }
            float worldTime = LPW2Poses.getAnimationTime(blockEntity.getLevel(), tickDelta);
            float yaw = Facing.yaw(blockEntity.getBlockState().getValue(MultiblockCoreBlock.FACING), 90);
            // The same world time feeds both the mechanical and world inputs, so every motion here
            // follows world time.
            state.poses.update(yaw, worldTime, worldTime);
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (!state.drawMoving) {
            return;
        }

        int light = state.lightCoords;
        // Groups 0 to 31 are drawn with the body texture; index 32 (SCREEN) lies outside this loop
        // and is drawn below.
        for (int i = 0; i < 32; i++) {
            int part = Parts.IDS[i];
            poseStack.pushPose();
            poseStack.mulPose(state.poses.getPartPose(i));
            // The lambda captures this iteration's part id and the light value as effectively
            // final locals.
            collector.submitCustomGeometry(poseStack, BODY, (pose, consumer) ->
                    ResourceManager.lpw2.renderPart(pose, consumer, light, -1, part));
            poseStack.popPose();
        }

        int screen = Parts.IDS[LPW2Poses.SCREEN];
        float scroll = state.poses.getScroll();
        poseStack.pushPose();
        poseStack.mulPose(state.poses.getPartPose(LPW2Poses.SCREEN));
        // The scroll from the latest update is passed as the final renderPart argument.
        collector.submitCustomGeometry(poseStack, SCREEN, (pose, consumer) ->
                ResourceManager.lpw2.renderPart(pose, consumer, light, -1, screen, 1f, 1f, 0, scroll));
        poseStack.popPose();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int getViewDistance() {
        return 256;
    }

    @Override
    public AABB getRenderBoundingBox(LPW2BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        return new AABB(
                pos.getX() - 10D,
                pos.getY() - 0.0625D,
                pos.getZ() - 10D,
                pos.getX() + 11D,
                pos.getY() + 7.0625D,
                pos.getZ() + 11D
        );
    }

    /**
     * Carries data from extraction to submit: drawMoving gates submit, and poses persists between
     * frames.
     */
    public static final class State extends HybridBlockEntityRenderState {
        public LPW2Poses poses;
        private boolean drawMoving;
    }

    private static final class Parts {
        /**
         * Model part id for each group, in GROUPS order, so that IDS[i] pairs with pose i.
         */
        private static final int[] IDS = new int[LPW2Poses.GROUPS.length];

        static {
            for (int i = 0; i < IDS.length; i++) {
                IDS[i] = ResourceManager.lpw2.partId(LPW2Poses.GROUPS[i]);
            }
        }
    }
}
