/*
 * Shows a logic block's script state as floating text, but only to a local player in creative
 * mode. extract checks the player and builds up to three strings: the action, the condition with
 * any interaction, and the encounter phase with its timer. submit then draws those strings half a
 * block above the block, turned toward the camera and visible through terrain. When the player is
 * not in creative, extract clears the shown flag and submit draws nothing.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.LogicBlock;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * A logic block, seen by builders only: in creative mode its action, condition and phase float
 * over it, turned to the camera, so a dungeon's scripting can be read off the blocks.
 */
public final class RenderLogicBlock implements CompatBER<LogicBlock.TileEntityLogicBlock, RenderLogicBlock.State> {

    public static final class State extends CompatRenderState {
        boolean shown;
        /**
         * Starts empty so a state that has never been filled draws no lines.
         */
        String[] lines = new String[0];
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(LogicBlock.TileEntityLogicBlock be, State state, float partialTicks, Vec3 cameraPosition) {
        var player = Minecraft.getInstance().player;
        // A null player, as when no world is loaded, counts as not creative.
        state.shown = player != null && player.isCreative();
        // The previous lines are left in place here; only the flag stops submit from drawing them.
        if (!state.shown) return;
        // The interaction part is added only when present: condition "c" with interaction "" gives
        // "c", and with "i" gives "c / i".
        state.lines = new String[] {be.actionID, be.conditionID + (be.interactionID.isEmpty() ? "" : " / " + be.interactionID),
                "phase " + be.encounter.phase + " (" + be.encounter.timer + ")"};
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.shown) return;
        Font font = Minecraft.getInstance().font;
        pose.pushPose();
        pose.translate(0.5F, 1.5F, 0.5F);
        // Applying the camera's orientation turns the text to face the viewer from any angle.
        pose.mulPose(camera.orientation);
        // Font coordinates grow downward, so the negative Y scale keeps text upright; 0.02 shrinks
        // font pixels to world size.
        pose.scale(0.02F, -0.02F, 0.02F);
        for (int i = 0; i < state.lines.length; i++) {
            String line = state.lines[i];
            // Each line is shifted left by half its width to centre it and moved down one line
            // height per index; SEE_THROUGH lets it show through blocks.
            sink.submitText(pose, font, -font.width(line) / 2F, i * font.lineHeight, FormattedCharSequence.forward(line, Style.EMPTY),
                    false, Font.DisplayMode.SEE_THROUGH, 0xF000F0, 0xFFFFFFFF, 0x40000000);
        }
        pose.popPose();
    }
}
