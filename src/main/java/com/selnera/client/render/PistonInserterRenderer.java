/*
 * Draws the piston inserter as a declared model with a fixed frame and a ram that slides along the
 * block's facing, plus the held item riding on the ram's head. extract runs before drawing and
 * copies the facing, the interpolated stroke as a fraction and the slot's item into State. setup's
 * model and submitUndeclared both rotate by the same facing and read the same extend value, so the
 * item and the ram move together.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityPistonInserter;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

/**
 * The piston inserter: its ram pushes out along the facing over each stroke, carrying the item it
 * holds on its head toward the block two ahead.
 */
public final class PistonInserterRenderer extends GemBER<TileEntityPistonInserter, PistonInserterRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/piston_inserter.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/piston_inserter.png");

    public static final class State extends CompatRenderState {
        Direction facing = Direction.UP;
        /** How far the ram is out, 0 to 1. */
        float extend;
        final CompatItemRenderState item = new CompatItemRenderState();
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The joint turns the model from pointing up to the facing, and both children inherit that
        // turn.
        var inserter = declaration.joint().pose(s -> DirectionPoses.upTo(s.facing));
        inserter.child(model.part("Frame"), surface);
        // The slide runs along model Y, which the joint has turned to point along the facing; with
        // extend from 0 to 1, the ram travels up to one block.
        inserter.child(model.part("Piston"), surface).slide(Gem.Axes.Y, s -> s.extend);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityPistonInserter be, State state, float partialTicks, Vec3 cameraPosition) {
        state.facing = be.getFacing();
        // Interpolates between the last and current stroke, e.g. last 0.2, current 0.4 and
        // partialTicks 0.5 give 0.3.
        double extend = be.lastExtend + (be.renderExtend - be.lastExtend) * partialTicks;
        // Dividing by MAX_EXTEND turns the stroke into a fraction of the full travel, which is the
        // unit both the slide and the item offset expect.
        state.extend = (float) (extend / TileEntityPistonInserter.MAX_EXTEND);
        // Clearing first stops the previous frame's item from staying on screen once the slot
        // empties.
        state.item.clear();
        if (!be.slot.isEmpty()) state.item.extract(be.getLevel(), be.slot, ItemDisplayContext.FIXED);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.item.isEmpty()) return;
        pose.pushPose();
        Poses.mulPose(pose, DirectionPoses.upTo(state.facing));
        // Keeps the item on the ram's head: 0.75 up at rest and 1.75 up when fully out.
        pose.translate(0.5F, 0.75F + state.extend, 0.5F);
        pose.scale(0.375F, 0.375F, 0.375F);
        sink.submitItem(pose, state.item, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
