/*
 * Extract fills a reusable moving-block holder with the entity's block state, anchored at the
 * block that contains the top of the bounding box. It also records whether the world already holds
 * that same state at the entity's own block position. Submit then draws the moving block only if
 * that flag is clear and the holder is not empty.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityFallingBlockNT;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatMovingBlock;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

/**
 * Renders the falling block's state through a {@link CompatMovingBlock},
 * offset by (-0.5, 0, -0.5). Skipped when the block at the entity's position
 * already has the same state.
 */
public class RenderFallingBlockNT extends CompatEntityRenderer<EntityFallingBlockNT, RenderFallingBlockNT.State> {

    public RenderFallingBlockNT(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 0.5F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityFallingBlockNT entity, State state, float tickDelta) {
        // The anchor uses the box's maxY rather than getY, and BlockPos.containing floors each
        // axis: X 10.3, maxY 65.98, Z -4.2 gives (10, 65, -5).
        BlockPos anchor = BlockPos.containing(entity.getX(), entity.getBoundingBox().maxY, entity.getZ());
        state.block.extract(entity.level(), entity.getBlockState(), anchor, entity.getStartPos());
        // This compares by reference with ==. When the world already shows the same state where
        // the entity is, the entity is hidden so the block is not drawn twice.
        state.hidden = entity.getBlockState() == entity.level().getBlockState(entity.blockPosition());
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        if (state.hidden || state.block.isEmpty()) return;
        poseStack.pushPose();
        poseStack.translate(-0.5D, 0.0D, -0.5D);
        sink.submitMovingBlock(poseStack, state.block);
        poseStack.popPose();
    }

    public static final class State extends CompatEntityRenderState {

        /**
         * Final and allocated once per State. Each extract call refills it instead of making a new
         * one.
         */
        final CompatMovingBlock block = new CompatMovingBlock();
        boolean hidden;
    }
}
