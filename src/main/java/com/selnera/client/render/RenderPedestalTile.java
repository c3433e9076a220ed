/*
 * Draws a pedestal's item spinning above its top and bobbing. extract refreshes the item state and
 * derives the spin time and bob offset from game time plus partial ticks. submit raises the item
 * by the bob, turns it, and draws it at the block's light level, or draws nothing when the
 * pedestal is empty.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockPedestal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** The item laid on a pedestal, turning slowly above its top and bobbing a little. */
public final class RenderPedestalTile implements CompatBER<BlockPedestal.TileEntityPedestal, RenderPedestalTile.State> {

    public static final class State extends CompatRenderState {
        final CompatItemRenderState item = new CompatItemRenderState();
        /**
         * Game time mod 7200 plus partial ticks; drives the spin.
         */
        float ticks;
        /**
         * Vertical offset in blocks, between −1/16 and 1/16.
         */
        float bob;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockPedestal.TileEntityPedestal be, State state, float partialTicks, Vec3 cameraPosition) {
        ItemStack stack = be.getItem();
        // Cleared before refilling so an emptied pedestal stops showing its old item.
        state.item.clear();
        if (!stack.isEmpty()) state.item.extract(be.getLevel(), stack, ItemDisplayContext.GROUND);
        // A null level gives 0; 7200 ticks × 2° is exactly 40 turns, so the wrap causes no jump.
        state.ticks = (be.getLevel() == null ? 0L : be.getLevel().getGameTime() % 7200L) + partialTicks;
        // sin(t × 0.1) has a period of about 63 ticks and is scaled to ±0.0625 blocks; it uses
        // full game time, not the wrapped value.
        state.bob = (float) Math.sin(((be.getLevel() == null ? 0L : be.getLevel().getGameTime()) + (double) partialTicks) * 0.1D) * 0.0625F;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.item.isEmpty()) return;
        pose.pushPose();
        // A quarter block above the top, plus the bob.
        pose.translate(0.5F, 1.25F + state.bob, 0.5F);
        // Two degrees per tick, so one full turn takes 180 ticks.
        pose.mulPose(Axis.YP.rotationDegrees(state.ticks * 2F % 360F));
        sink.submitItem(pose, state.item, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
