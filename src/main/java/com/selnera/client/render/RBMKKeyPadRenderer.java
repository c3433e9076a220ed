/*
 * Renders a four-button keypad with the same split. extract snapshots each key's active flag,
 * pressed flag, colour and label into State, the model declared in setup reads those slots each
 * frame, and submitUndeclared then draws the labels in a separate pose-stack pass. Setup and
 * submitUndeclared share the centre pivot, the yaw and the two-by-two grid offsets, so they must
 * change together.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * RBMK four-button keypad. Each pressed button slides along the panel's
 * local X axis by a 1/32 press depth and renders at full brightness, with
 * labels drawn beside active units.
 */
public final class RBMKKeyPadRenderer extends GemBER<BlockEntityRBMKKeyPad, RBMKKeyPadRenderer.State> {

    private static final WavefrontObj MODEL =
            WavefrontObj.load(Ids.of("hbm", "models/rbmk/button.obj"));

    private static final String TEXTURE =
            Ids.of("hbm", "textures/models/network/keypad.png").toString();

    private final Font font = Minecraft.getInstance().font;

    protected void setup(Gem.Model<State> declaration) {
        Surface skin = Surface.solid(TEXTURE);
        // Rotating after the move to the block centre makes the keys turn around the middle of the
        // block for every facing.
        Gem.Part<State> panel = declaration.offScreen().joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, state -> state.yaw);
        for (int i = 0; i < 4; i++) {
            // This per-iteration copy gives each lambda its own key index, since the lambdas are
            // evaluated later, on each frame.
            int unit = i;
            Gem.Part<State> key = panel.joint()
                    .visibleIf(state -> state.active[unit])
                    .translate(0.25F, (unit / 2) * -0.5F + 0.25F, (unit % 2) * -0.5F + 0.25F);
            key.child(MODEL.part("Socket"), skin);
            // A pressed button moves -1/32 along local X and takes the full-brightness value,
            // while a released button stays in place and uses the block's light.
            key.child(MODEL.part("Button"), skin)
                    .slide(Gem.Axes.X, state -> state.pressed[unit] ? -(1F / 32F) : 0F)
                    .tint(state -> state.color[unit])
                    .light(state -> state.pressed[unit] ? 15728880 : state.lightCoords);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKKeyPad be, State state, float partial, Vec3 camera) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        for (int i = 0; i < 4; i++) {
            var key = be.keys[i];
            state.active[i] = key.active;
            state.pressed[i] = key.isPressed;
            // Released keys pass factor 0.65 rather than the indicator's 0.35 for unlit lamps.
            state.color[i] = RBMKPanelRenderers.scaled(key.color, key.isPressed ? 1F : 0.65F);
            // Null and empty labels both collapse to null, and the label pass skips those keys.
            state.label[i] = key.label == null || key.label.isEmpty() ? null
                    : Component.literal(key.label).getVisualOrderText();
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        for (int i = 0; i < 4; i++) {
            if (!state.active[i] || state.label[i] == null) continue;
            pose.pushPose();
            pose.translate(0.25, (i / 2) * -0.5D + 0.25D, (i % 2) * -0.5D + 0.25D);
            // After the shared grid offset, a 0.01 shift along X and a 5/16 lift place the text
            // relative to its button.
            pose.translate(0.01D, 5D / 16D, 0D);
            // Labels always get the full-brightness value, so their lighting ignores both world
            // light and press state.
            RBMKPanelRenderers.label(sink, pose, font, state.label[i], 0.4F, 0xFF00FF00, 15728880);
            pose.popPose();
        }
        pose.popPose();
    }

    /** Four per-button {@code boolean[]}/{@code int[]} slots, the panel yaw and label sequences. */
    public static final class State extends CompatRenderState {
        /**
         * Indexed 0 to 3 to match be.keys; each extract call overwrites every slot.
         */
        final boolean[] active = new boolean[4];
        final boolean[] pressed = new boolean[4];
        final int[] color = new int[4];
        final FormattedCharSequence[] label = new FormattedCharSequence[4];
        float yaw;
    }
}
