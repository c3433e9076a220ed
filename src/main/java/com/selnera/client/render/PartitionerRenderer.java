/*
 * Draws the partitioner's gathered items on its floor, with no declared model. Each State owns one
 * reusable item render state per slot. extract clears each one and refills it only from a
 * non-empty slot. submitUndeclared lays the filled ones out by slot index in rows of three, flat
 * and shrunk.
 */
package com.selnera.client.render;

import com.selnera.tileentity.network.TileEntityCranePartitioner;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** The conveyor partitioner's batch: the items gathered so far, laid in a three by three grid on its floor. */
public final class PartitionerRenderer extends GemBER<TileEntityCranePartitioner, PartitionerRenderer.State> {

    public static final class State extends CompatRenderState {
        final CompatItemRenderState[] items = new CompatItemRenderState[TileEntityCranePartitioner.SLOTS];

        State() {
            // The item states are created once per State and reused on every extract, so they are
            // never null.
            for (int i = 0; i < items.length; i++) items[i] = new CompatItemRenderState();
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCranePartitioner be, State state, float partialTicks, Vec3 cameraPosition) {
        for (int i = 0; i < state.items.length; i++) {
            ItemStack stack = be.inventory.getStackInSlot(i);
            // Clearing first matters because the state is reused. A slot emptied since the last
            // frame would otherwise still draw its old item.
            state.items[i].clear();
            if (!stack.isEmpty()) state.items[i].extract(be.getLevel(), stack, ItemDisplayContext.FIXED);
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        for (int i = 0; i < state.items.length; i++) {
            if (state.items[i].isEmpty()) continue;
            pose.pushPose();
            // Column is i % 3 and row is i / 3, each a quarter block apart starting at 0.25. For
            // example, slot 5 lands at x 0.75 and z 0.5.
            pose.translate(0.25F + (i % 3) * 0.25F, 0.3125F, 0.25F + (i / 3) * 0.25F);
            // A 90° turn about X lays the item flat on the floor, before it is scaled to 0.1875.
            pose.mulPose(Axis.XP.rotationDegrees(90F));
            pose.scale(0.1875F, 0.1875F, 0.1875F);
            sink.submitItem(pose, state.items[i], state.lightCoords, OverlayTexture.NO_OVERLAY, i);
            pose.popPose();
        }
    }
}
