/*
 * Draws the label on a mass storage unit's front: the filter item as a flat icon with the stored
 * count centred under it. extract resets the label, then fills it only when the camera is within
 * RANGE and a filter item is set. The yaw comes from the block's FACING property. submit turns to
 * the front face and draws the icon first, then the text slightly further out. An empty item state
 * is the signal to draw nothing at all.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.storage.BlockMassStorage;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The label on a mass storage unit's front: the item it is set to hold, and under it how many it
 * holds, seen from within a few blocks.
 */
public final class RenderMassStorage implements CompatBER<TileEntityMassStorage, RenderMassStorage.State> {

    /** Labels are drawn only this close. */
    private static final double RANGE = 16D;

    public static final class State extends CompatRenderState {
        float yaw;
        /**
         * Reused every frame and cleared before refilling, so its emptiness tells submit whether
         * there is anything to show.
         */
        final CompatItemRenderState item = new CompatItemRenderState();
        String count = "";
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMassStorage be, State state, float partialTicks, Vec3 cameraPosition) {
        // Resetting first means a unit out of range or without a filter shows nothing, rather than
        // last frame's label.
        state.item.clear();
        state.count = "";
        // Squared distances avoid a square root: a camera 17 blocks from the centre gives 289,
        // over 16 × 16 = 256, so nothing is drawn.
        if (cameraPosition.distanceToSqr(Vec3.atCenterOf(be.getBlockPos())) > RANGE * RANGE) return;
        // North is used when the block state has no FACING property.
        Direction facing = be.getBlockState().hasProperty(BlockMassStorage.FACING)
                ? be.getBlockState().getValue(BlockMassStorage.FACING) : Direction.NORTH;
        state.yaw = Facing.yaw(facing, 180);
        ItemStack type = be.getFilterType();
        // With no filter the item stays cleared, which stops submit.
        if (type.isEmpty()) return;
        state.item.extract(be.getLevel(), type, ItemDisplayContext.GUI);
        // getTotalStock is a long, printed in full decimal with no abbreviation.
        state.count = Long.toString(be.getTotalStock());
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.item.isEmpty()) return;
        pose.pushPose();
        // Moving to the block's centre first makes the yaw turn about the middle.
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // On the front face, a hair in front of it.
        pose.translate(0F, 0.0625F, 0.501F);
        pose.pushPose();
        // The 0.01 depth scale flattens the GUI-style item into a thin icon on the face.
        pose.scale(0.5F, 0.5F, 0.01F);
        // The icon is drawn at full brightness (0xF000F0 packed light), whatever the light at the
        // block.
        sink.submitItem(pose, state.item, 0xF000F0, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
        Font font = Minecraft.getInstance().font;
        // The text sits 0.3125 below the icon and 0.001 further out, so it is not drawn in the
        // same plane as the icon.
        pose.translate(0F, -0.3125F, 0.001F);
        // Text is scaled to 0.01 per font pixel, with Y flipped so it reads upright.
        pose.scale(0.01F, -0.01F, 0.01F);
        sink.submitText(pose, font, -font.width(state.count) / 2F, 0F, FormattedCharSequence.forward(state.count, Style.EMPTY),
                false, Font.DisplayMode.POLYGON_OFFSET, 0xF000F0, 0xFFFFFFFF, 0);
        pose.popPose();
    }
}
