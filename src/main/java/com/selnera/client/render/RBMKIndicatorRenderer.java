/*
 * Renders a panel of six indicator lamps. extract copies each unit's active flag, lit flag, colour
 * and label from the block entity into a reusable State. The model built once in setup reads those
 * slots through lambdas on every frame, and submitUndeclared then draws the labels in a separate
 * pose-stack pass. Both setup and submitUndeclared place units with the same pivot, yaw and grid
 * offsets, so changing one layout without the other misaligns labels and lamps.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;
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
 * RBMK indicator panel — six independent indicator lamps. Each active unit
 * shows a {@code Base} piece and a {@code Light} piece that is tinted and lit
 * per unit, with a label beside each active unit in the undeclared overlay.
 */
public final class RBMKIndicatorRenderer extends GemBER<BlockEntityRBMKIndicator, RBMKIndicatorRenderer.State> {

    private static final WavefrontObj MODEL =
            WavefrontObj.load(Ids.of("hbm", "models/rbmk/indicator.obj"));

    private static final String TEXTURE =
            Ids.of("hbm", "textures/models/network/indicator.png").toString();

    private final Font font = Minecraft.getInstance().font;

    protected void setup(Gem.Model<State> declaration) {
        Surface skin = Surface.solid(TEXTURE);
        // The pivot moves to the block centre before rotating by the facing yaw, so every lamp
        // turns around the middle of the block rather than its corner.
        Gem.Part<State> panel = declaration.offScreen().joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, state -> state.yaw);
        for (int i = 0; i < 6; i++) {
            // This effectively final copy of the loop index lets each lambda capture its own unit
            // number, since the lambdas run later, once per frame.
            int unit = i;
            // The lamps form a grid of three rows and two columns. Units 0 and 1 get y 5/16, units
            // 2 and 3 get y 0, and units 4 and 5 get y -5/16. Even units sit at z 0.25 and odd
            // ones at z -0.25, so unit 3 lands at (0.25, 0, -0.25).
            Gem.Part<State> lamp = panel.joint()
                    .visibleIf(state -> state.active[unit])
                    .translate(0.25F,
                            (unit / 2) * -(5F / 16F) + (5F / 16F),
                            (unit % 2) * -0.5F + 0.25F);
            lamp.child(MODEL.part("Base"), skin);
            // lit lamps render at full brightness
            lamp.child(MODEL.part("Light"), skin)
                    .tint(state -> state.color[unit])
                    .light(state -> state.light[unit] ? 15728880 : state.lightCoords);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKIndicator be, State state, float partial, Vec3 camera) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        for (int i = 0; i < 6; i++) {
            var unit = be.indicators[i];
            state.active[i] = unit.active;
            state.light[i] = unit.light;
            // Unlit lamps pass factor 0.35 instead of 1, so their tint differs from the same
            // colour when lit.
            state.color[i] = RBMKPanelRenderers.scaled(unit.color, unit.light ? 1F : 0.35F);
            // Null and empty labels both become null, which submitUndeclared treats as having no
            // label.
            state.label[i] = unit.label == null || unit.label.isEmpty() ? null
                    : Component.literal(unit.label).getVisualOrderText();
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        // The declared panel's centre pivot and yaw are repeated by hand here because this pass
        // draws through the raw pose stack.
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        for (int i = 0; i < 6; i++) {
            if (!state.active[i] || state.label[i] == null) continue;
            pose.pushPose();
            // This uses the same grid offset as setup plus a fixed shift so each label sits beside
            // its lamp. The per-unit push and pop keep the offsets from accumulating across
            // iterations.
            pose.translate(0.25, (i / 2) * -(5D / 16D) + (5D / 16D), (i % 2) * -0.5D + 0.25D);
            pose.translate(0.0725D, 0.5D, 0D);
            // Labels use the block's own light coordinates, so unlike lit lamps they follow the
            // surrounding light.
            RBMKPanelRenderers.label(sink, pose, font, state.label[i], 0.3F, 0xFF000000, state.lightCoords);
            pose.popPose();
        }
        pose.popPose();
    }

    /** Six per-lamp {@code boolean[]}/{@code int[]} slots, the panel yaw and label sequences. */
    public static final class State extends CompatRenderState {
        /**
         * Indexed by unit 0 to 5 to match be.indicators; extract overwrites all six slots on every
         * call.
         */
        final boolean[] active = new boolean[6];
        final boolean[] light = new boolean[6];
        final int[] color = new int[6];
        final FormattedCharSequence[] label = new FormattedCharSequence[6];
        float yaw;
    }
}
