/*
 * Renders the RBMK terminal. extract copies the block entity's lines into a reused list, and setup
 * draws the panel model turned by the yaw. submitUndeclared moves to the screen's top-left corner,
 * turns the text plane onto the panel's face and writes the lines top-down in small green text,
 * one font line height apart.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/** The RBMK terminal: the screen shows the last lines heard on its channel, newest at the bottom, in green. */
public final class RBMKTerminalRenderer extends GemBER<BlockEntityRBMKTerminal, RBMKTerminalRenderer.State> {

    /** Text scale and the screen's top left corner on the panel's face, as (y, z). */
    private static final float SCALE = 0.004F, TOP = 0.4375F, LEFT = 0.4375F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/rbmk/terminal.obj"));
    private final Surface skin = Surface.solid("hbm:textures/models/network/terminal.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /**
         * Reused between frames, which is why extract clears it before refilling.
         */
        final List<String> lines = new ArrayList<>();
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().part(model.all(), skin)
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKTerminal be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        // Clearing first keeps the previous frame's lines from piling up.
        state.lines.clear();
        state.lines.addAll(be.lines);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // With no lines, nothing is drawn and no pose is pushed.
        if (state.lines.isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        pose.pushPose();
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Moves just in front of the face, to the screen's top-left corner.
        pose.translate(0.51F, TOP, LEFT);
        // Turns the text plane so text's X runs along the face.
        pose.mulPose(Axis.YP.rotationDegrees(90F));
        // The negative Y scale flips text's downward-growing Y to run down the screen, and each
        // font unit becomes 0.004 blocks.
        pose.scale(SCALE, -SCALE, SCALE);
        for (int i = 0; i < state.lines.size(); i++) {
            // Line i sits i line heights down, so the last line in the list is drawn lowest; the
            // text is green at full brightness.
            sink.submitText(pose, font, 0F, i * font.lineHeight, FormattedCharSequence.forward(state.lines.get(i), Style.EMPTY),
                    false, Font.DisplayMode.POLYGON_OFFSET, 0xF000F0, 0xFF00FF00, 0);
        }
        pose.popPose();
    }
}
