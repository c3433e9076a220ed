/*
 * Renders the RBMK gauge panel. extract maps each of the four gauge units to a visibility flag, a
 * needle angle, an opaque tint and an optional label. setup declares a dial face and a needle for
 * each unit under a joint turned by the panel's yaw. submitUndeclared writes each active unit's
 * label above its dial, using the same centre translation and yaw. The UNITS table places the
 * dials for both the model and the labels.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge;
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
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * The RBMK gauge panel: four dials in a square on the panel's face, one per active unit, each
 * needle swung across half a turn by where the unit's value sits between its minimum and maximum
 * and coloured the unit's colour, with the unit's label under it.
 */
public final class RBMKGaugeRenderer extends GemBER<BlockEntityRBMKGauge, RBMKGaugeRenderer.State> {

    /** The dials' centres on the panel's face, as (y, z). */
    private static final float[][] UNITS = {{0.25F, 0.25F}, {0.25F, -0.25F}, {-0.25F, 0.25F}, {-0.25F, -0.25F}};

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/rbmk/gauge.obj"));
    private final Surface skin = Surface.solid("hbm:textures/models/network/gauge.png");
    private final Surface needle = Surface.solid("hbm:textures/models/network/gauge_needle.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /**
         * Gates both the dial in the model and the label text.
         */
        final boolean[] active = new boolean[4];
        final float[] angle = new float[4];
        final int[] color = new int[4];
        final FormattedCharSequence[] label = new FormattedCharSequence[4];
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> panel = declaration.offScreen().joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        for (int i = 0; i < UNITS.length; i++) {
            int unit = i;
            // One joint per dial, hidden when its unit is inactive, placed at the unit's (y, z)
            // centre.
            Gem.Part<State> dial = panel.joint().visibleIf(s -> s.active[unit]).translate(0F, UNITS[i][0], UNITS[i][1]);
            dial.child(model.part("Gauge"), skin);
            // The needle spins about X by the unit's angle and is tinted the unit's colour.
            dial.child(model.part("Needle"), needle).spin(Gem.Axes.X, 0F, 0.5F, 0F, s -> s.angle[unit]).tint(s -> s.color[unit]);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKGauge be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        for (int i = 0; i < UNITS.length; i++) {
            // Every gauges entry from 0 to 3 is read, and each one may be null.
            BlockEntityRBMKGauge.GaugeUnit unit = be.gauges[i];
            state.active[i] = unit != null && unit.active;
            // Inactive units keep their old angle, colour and label, but nothing reads them while
            // hidden.
            if (!state.active[i]) continue;
            // A span of at least 1 avoids dividing by zero when max equals min, or is below it.
            double span = Math.max(1L, unit.max - unit.min);
            double share = Math.clamp((unit.value - unit.min) / span, 0D, 1D);
            // Share 0 to 1 maps to 90 through -90 degrees; for min 0, max 200 and value 50, the
            // share is 0.25, which gives 45. Values past max clamp to -90.
            state.angle[i] = (float) (90D - share * 180D);
            // Forces full alpha onto the unit's RGB.
            state.color[i] = 0xFF000000 | unit.color;
            // An empty or null label becomes null, which means no text is drawn.
            state.label[i] = unit.label == null || unit.label.isEmpty() ? null : Component.literal(unit.label).getVisualOrderText();
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        for (int i = 0; i < UNITS.length; i++) {
            if (!state.active[i] || state.label[i] == null) continue;
            pose.pushPose();
            // Sits 0.01 in front of the face and 5/16 above the dial's centre.
            pose.translate(0.01F, UNITS[i][0] + 5 / 16F, UNITS[i][1]);
            // Green text at full brightness.
            RBMKPanelRenderers.label(sink, pose, Minecraft.getInstance().font, state.label[i], 0.375F, 0xFF00FF00, 0xF000F0);
            pose.popPose();
        }
        pose.popPose();
    }
}
