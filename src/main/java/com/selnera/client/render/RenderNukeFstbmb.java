package com.selnera.client.render;

import com.selnera.blocks.bomb.NukeBombBlock;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.bomb.TileEntityNukeBalefire;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the balefire bomb: body and balefire parts, moved to the block centre and turned to
 * the placed facing, plus the countdown timer text while the bomb is loaded. The yaw is taken
 * per block entity in {@code extract}; the timer text is built there and submitted in
 * {@link #submitUndeclared}.
 */
public class RenderNukeFstbmb extends GemBER<TileEntityNukeBalefire, RenderNukeFstbmb.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/bombs/fstbmb.obj"));
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/models/bombs/fstbmb.png");

    // Yaw for facing values 2..5
    private static final float[] YAWS = {90F, 270F, 180F, 0F};

    private final Font font = Minecraft.getInstance().font;

    protected void setup(Gem.Model<State> m) {
        Surface bomb = Surface.cutoutCull(TEXTURE.toString());
        // The part pivots at the block centre so turning by yaw keeps the model inside its block.
        Gem.Part<State> placed = m.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0, 0.5F)
                .angle(Gem.Axes.Y, (State s) -> s.yaw);
        placed.child(MODEL.parts(Set.of("Body"), true), bomb);
        placed.child(MODEL.parts(Set.of("Balefire"), true), bomb);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityNukeBalefire be, State state, float partialTick, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        // Blocks without the FACING property are treated as facing 2.
        int t = bs.hasProperty(NukeBombBlock.FACING) ? bs.getValue(NukeBombBlock.FACING) : 2;
        // Facing values outside 2..5 fall back to the yaw for 2 (90 degrees), so an unexpected
        // state still renders instead of indexing out of the array.
        state.yaw = (t >= 2 && t <= 5) ? YAWS[t - 2] : YAWS[0];
        state.loaded = be.loaded;
        // Timer text is built here so the submit pass only has to draw it
        state.timer = be.loaded ? Component.literal(be.getMinutes() + ":" + be.getSeconds()).getVisualOrderText() : null;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink submit, CameraInfo cam) {
        // Both checks are kept because loaded and timer are set together in extract, and a null
        // timer must never reach submitText.
        if (!state.loaded || state.timer == null) return;

        // Shrink to text size with Y flipped so the text stays upright, then turn it sideways
        float scale = 0.04F;
        pose.pushPose();
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // This offset is applied after the yaw, so the timer follows the bomb's facing and stays
        // on the same face of the model.
        pose.translate(0.815F, 0.9275F, 0.5F);
        // The negative Y scale flips font space, whose Y grows downward, so glyphs are not drawn
        // upside down; 0.04 makes one font pixel 0.04 blocks.
        pose.scale(scale, -scale, scale);
        pose.mulPose(Axis.YP.rotationDegrees(90F));
        pose.translate(0, 1F, 0);
        // SEE_THROUGH draws the text through other geometry; 0x00F000F0 is packed full-bright
        // light and 0xFFFF0000 is opaque red.
        submit.submitText(pose, font, 0, 0, state.timer, false, Font.DisplayMode.SEE_THROUGH,
                0x00F000F0, 0xFFFF0000, 0);
        pose.popPose();
    }

    public static final class State extends CompatRenderState {
        float yaw;
        boolean loaded;
        FormattedCharSequence timer;
    }
}
