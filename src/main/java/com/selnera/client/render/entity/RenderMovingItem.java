/*
 * Renders an item on a conveyor by snapshotting its stack into an item render state in extract and
 * drawing it in submit. extract captures the stack in the ground display context and the entity id
 * as a seed. submit skips empty stacks, lifts the item, lays flat items down, halves its size and
 * hands it to the sink.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityMovingItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

/** An item riding a conveyor belt: a block sits on the belt, anything else lies flat on it. */
public class RenderMovingItem extends CompatEntityRenderer<EntityMovingItem, RenderMovingItem.State> {

    /**
     * Holds the per-frame snapshot. The item state is created once per State and refilled by
     * extract each frame.
     */
    public static final class State extends CompatEntityRenderState {
        final CompatItemRenderState item = new CompatItemRenderState();
        int seed;
    }

    public RenderMovingItem(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityMovingItem entity, State state, float partialTicks) {
        state.item.extract(entity.level(), entity.getItemStack(), ItemDisplayContext.GROUND);
        // The entity id is passed to submitItem as the seed, so it stays the same for a given
        // entity from frame to frame.
        state.seed = entity.getId();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Returning before pushPose means an empty stack leaves the pose stack untouched.
        if (state.item.isEmpty()) return;
        pose.pushPose();
        // Items that render as 3D in the GUI stand upright an eighth of a block up. All others are
        // lifted 1/32 of a block and turned 90° about X to lie flat on the belt.
        if (state.item.isGui3d()) {
            pose.translate(0F, 0.125F, 0F);
        } else {
            pose.translate(0F, 0.03125F, 0F);
            pose.mulPose(Axis.XP.rotationDegrees(90F));
        }
        // The half scale comes after the lift and turn, so it shrinks the item without shrinking
        // those offsets.
        pose.scale(0.5F, 0.5F, 0.5F);
        sink.submitItem(pose, state.item, state.lightCoords, OverlayTexture.NO_OVERLAY, state.seed);
        pose.popPose();
    }
}
