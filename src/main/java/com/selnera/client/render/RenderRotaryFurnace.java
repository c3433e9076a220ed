/*
 * Renders the rotary furnace as a model turned to its facing, with a piston part that slides on Y
 * and a metal stream drawn separately. extract turns the facing into a yaw and keeps its ordinal
 * for the stream. It also turns the interpolated animation value into a piston offset and copies
 * the pour colour and length. submitUndeclared draws the stream only when a colour and a positive
 * length are set, offset from the centre in a direction derived from the facing.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

/**
 * The rotary arc furnace: the chamber model on its facing, the piston driven by an oscillation of
 * the synced animation value, and the metal stream poured from the spout.
 */
public final class RenderRotaryFurnace extends GemBER<TileEntityMachineRotaryFurnace, RotaryFurnaceRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/rotary_furnace.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/rotary_furnace.png");
    private final RenderType streamType = CompatRenderTypes.entitySolid(
            Ids.of("hbm", "textures/models/machines/lava_gray.png"));

    protected void setup(Gem.Model<RotaryFurnaceRenderState> declaration) {
        Gem.Part<RotaryFurnaceRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Furnace"), surface);
        // the piston slides on Y
        machine.child(model.part("Piston"), surface).slide(Gem.Axes.Y, s -> s.piston);
    }

    @Override
    public RotaryFurnaceRenderState createRenderState() {
        return new RotaryFurnaceRenderState();
    }

    @Override
    public void extract(TileEntityMachineRotaryFurnace be, RotaryFurnaceRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The ordinal is kept in the state as well, because submitUndeclared needs it to find the
        // spout direction.
        int facing = MachineCore.facingOrdinal(be.getBlockState(), 2);
        state.dirOrdinal = facing;
        // Facing 2 maps to 90°, 3 to 270° and 4 to 180°. Any other value, including 5, gets 0°.
        state.yaw = switch (facing) {
            case 2 -> 90F;
            case 3 -> 270F;
            case 4 -> 180F;
            default -> 0F;
        };

        // interpolated anim -> slowed -> wobble -> scaled by 0.5 and shifted down by 0.5
        float anim = be.lastAnim + (be.anim - be.lastAnim) * partialTicks;
        // The animation value is scaled by 0.09375 before the wobble. With anim 0, wobble gives
        // sin(π/2) = 1, so the piston sits at 0. Where cos gives -1 it reaches -1, so the offset
        // always stays between -1 and 0.
        state.piston = (float) (wobble(anim * 0.75D * 0.125D) * 0.5D - 0.5D);

        state.pourColor = be.pourColor;
        state.pourLen = be.pourLen;
    }

    /** A smooth oscillation between -1 and 1: sin((PI/2)·cos(x)). */
    private static double wobble(double x) {
        // cos keeps the sine's argument within ±π/2, so the result stays in -1..1 and sits at its
        // ends where cos(x) is ±1.
        return Math.sin(Math.PI / 2D * Math.cos(x));
    }

    @Override
    protected void submitUndeclared(RotaryFurnaceRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // A negative colour or a length of zero or less means nothing is pouring.
        if (state.pourColor < 0 || state.pourLen <= 0F) return;
        ForgeDirection dir = ForgeDirection.getOrientation(state.dirOrdinal);
        // The spout direction is the facing rotated about the DOWN axis.
        ForgeDirection rot = dir.getRotation(ForgeDirection.DOWN);
        // Push and pop keep the spout translation from leaking into whatever is drawn after the
        // stream.
        poseStack.pushPose();
        // Places the stream's origin 2.875 blocks out from the block centre along the spout
        // direction, and 0.75 up.
        poseStack.translate(0.5F + rot.offsetX * 2.875F, 0.75F, 0.5F + rot.offsetZ * 2.875F);
        float len = state.pourLen;
        int rgb = state.pourColor;
        sink.submitCustomGeometry(poseStack, streamType, (pose, buffer) ->
                FoundryRenderHelper.pourStream(pose, buffer, rot, len, 0.625F, 0.625F, rgb));
        poseStack.popPose();
    }
}
