/*
 * Reads a charge block entity into a small render state each frame, then draws that state as red
 * text on the charge's face. extract takes the facing from the block state, falling back to up,
 * and turns the remaining timer into minutes and seconds. submitUndeclared draws nothing while the
 * text is empty, which keeps an unstarted charge blank.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.BlockChargeBase;
import com.selnera.tileentity.bomb.TileEntityCharge;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * A planted charge's countdown: once started, the time left shows in red, minutes and seconds,
 * on the charge's face.
 */
public final class ChargeRenderer extends GemBER<TileEntityCharge, ChargeRenderer.State> {

    public static final class State extends CompatRenderState {
        Direction facing = Direction.UP;
        String time = "";
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCharge be, State state, float partialTicks, Vec3 cameraPosition) {
        state.facing = be.getBlockState().hasProperty(BlockChargeBase.FACING) ? be.getBlockState().getValue(BlockChargeBase.FACING) : Direction.UP;
        if (!be.started) {
            state.time = "";
            return;
        }
        // The timer counts ticks at twenty per second, and a negative timer shows as 0:00. For
        // example, 1250 ticks gives 62 seconds, which formats as 1:02.
        int seconds = Math.max(0, be.timer) / 20;
        state.time = String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Empty text means the countdown has not started, so nothing is pushed onto the pose
        // stack.
        if (state.time.isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        pose.pushPose();
        pose.translate(0.5F, 0.5F, 0.5F);
        // Turned so +Y leaves through the charge's face; the charge lies against the far side, a
        // quarter block thick, and the text sits a hair in front of it.
        switch (state.facing) {
            case DOWN -> pose.mulPose(Axis.XP.rotationDegrees(180F));
            case NORTH -> pose.mulPose(Axis.XP.rotationDegrees(-90F));
            case SOUTH -> pose.mulPose(Axis.XP.rotationDegrees(90F));
            case WEST -> pose.mulPose(Axis.ZP.rotationDegrees(90F));
            case EAST -> pose.mulPose(Axis.ZP.rotationDegrees(-90F));
            default -> { }
        }
        pose.translate(0F, -0.249F, 0F);
        // Tips the text plane to lie along the face, then scales font pixels to a hundredth of a
        // block, with Y flipped because glyphs are laid out downward.
        pose.mulPose(Axis.XP.rotationDegrees(-90F));
        pose.scale(0.01F, -0.01F, 0.01F);
        // The text is centred on its own width and lifted 4 font pixels to centre it vertically,
        // drawn full bright in opaque red.
        sink.submitText(pose, font, -font.width(state.time) / 2F, -4F, FormattedCharSequence.forward(state.time, Style.EMPTY),
                false, Font.DisplayMode.POLYGON_OFFSET, 0xF000F0, 0xFFFF0000, 0);
        pose.popPose();
    }
}
