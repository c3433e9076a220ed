/*
 * Draws an RBMK panel block with two lever units, each with a caption. setup builds a part tree
 * once, with both units hung from a root joint that turns by the state's yaw. Each frame, extract
 * copies facing, activity, the smoothed flip progress and the label text from the block entity
 * into State. The tree's lambdas read that state, and submitUndeclared draws the captions using
 * the same offsets so that each caption sits over its lever.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;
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

/** {@code rbmk_lever}: the base plus up to two levers, each with a caption floating above the panel. */
public final class RBMKLeverRenderer extends GemBER<BlockEntityRBMKLever, RBMKLeverRenderer.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/rbmk/lever.obj"));
    private static final String TEXTURE =
        Ids.of("hbm", "textures/models/network/lever.png").toString();

    private final Font font = Minecraft.getInstance().font;

    /**
     * Unit i sits at z = 0.25 - 0.5i, so unit 0 is at +0.25 and unit 1 at -0.25, both after the
     * yaw turn. Each lever pivots about (0.125, 0.5625, 0) on Z: progress 0 gives 0° and progress
     * 1 gives -180°.
     */
    protected void setup(Gem.Model<State> model) {
        Surface texture = Surface.solid(TEXTURE);
        Gem.Part<State> root = model.offScreen().joint()
            .translate(0.5f, 0.0f, 0.5f)
            .angle(Gem.Axes.Y, state -> state.yaw);

        for (int i = 0; i < 2; i++) {
            // The lambdas need an effectively final copy of the loop index.
            final int lever = i;
            Gem.Part<State> unit = root.joint()
                .visibleIf(state -> state.active[lever])
                .translate(0.25f, 0.0f, -0.5f * lever + 0.25f);

            unit.child(MODEL.part("Base"), texture);
            unit.child(MODEL.part("Lever"), texture)
                .spin(Gem.Axes.Z, 0.125f, 0.5625f, 0f,
                    state -> -180f * state.progress[lever]);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKLever blockEntity, State state, float partial, Vec3 camera) {
        state.yaw = RBMKPanelRenderers.yaw(blockEntity.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        for (int i = 0; i < 2; i++) {
            BlockEntityRBMKLever.LeverUnit unit = blockEntity.levers[i];
            state.active[i] = unit.active;
            // Blends the previous and current flip progress by the partial tick. For example, 0.2
            // and 0.6 at partial 0.5 give 0.4, which is a lever angle of -72°.
            state.progress[i] = unit.prevFlipProgress
                + (unit.flipProgress - unit.prevFlipProgress) * partial;
            // Null or empty labels are stored as null, so submitUndeclared skips them. Any other
            // label is turned into visual-order text here, once per frame.
            state.label[i] = unit.label == null || unit.label.isEmpty() ? null
                : Component.literal(unit.label).getVisualOrderText();
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        // These steps repeat the root joint's translate and yaw from setup, so changing one
        // without the other moves captions off their levers.
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        for (int i = 0; i < 2; i++) {
            if (!state.active[i] || state.label[i] == null) continue;
            pose.pushPose();
            // This is the same unit offset as in setup. The next translate lifts the caption 1/16
            // block and nudges it 0.01 along X.
            pose.translate(0.25, 0, -0.5 * i + 0.25);
            pose.translate(0.01, 0.0625, 0);
            RBMKPanelRenderers.label(sink, pose, font, state.label[i], 0.4f, 0xFF00FF00, 0xF000F0);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * Reused across frames, so extract rewrites every field each time. Array index 0 or 1 matches
     * blockEntity.levers.
     */
    public static final class State extends CompatRenderState {
        final boolean[] active = new boolean[2];
        final float[] progress = new float[2];
        final FormattedCharSequence[] label = new FormattedCharSequence[2];
        float yaw;
    }
}
