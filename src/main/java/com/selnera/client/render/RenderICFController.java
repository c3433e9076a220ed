/*
 * Draws the ICF controller's laser entirely in submitUndeclared, because setup declares no parts.
 * extract copies the controller's laserLength and turns its facing into a yaw. submitUndeclared
 * then draws a spiral beam of that length from the block centre along the rotated X axis.
 */
package com.selnera.client.render;

import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityICFController;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.world.phys.Vec3;

/** The ICF controller's laser beam. Pure dynamic path (no OBJ), so all
 *  geometry comes from {@link #submitUndeclared}. */
public final class RenderICFController
        extends GemBER<TileEntityICFController, RenderICFController.State> {

    public static final class State extends CompatRenderState {
        public int laserLength;
        public float yaw;
    }

    protected void setup(Gem.Model<State> declaration) {
        // No declared parts; the laser is drawn in submitUndeclared.
        declaration.offScreen().viewDistance(256);
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extract(TileEntityICFController controller, State state, float partialTicks, Vec3 cameraPosition) {
        state.laserLength = controller.laserLength;
        // This table is the ICF reactor's shifted by a quarter turn: WEST is 90, SOUTH 180 and
        // EAST 270, and anything else, NORTH included, is 0.
        state.yaw = switch (ForgeDirection.getOrientation(MachineCore.facingOrdinal(controller.getBlockState(), 2))) {
            case WEST -> 90F;
            case SOUTH -> 180F;
            case EAST -> 270F;
            default -> 0F;
        };
    }

    @Override
    protected void submitUndeclared(State state, PoseStack ps, SubmitSink sink, CameraInfo camera) {
        // A zero or negative length returns before the pose is pushed, so nothing is drawn and the
        // stack is left untouched.
        if (state.laserLength <= 0) return;
        ps.pushPose();
        ps.translate(0.5, 0.5, 0.5);
        // Both turns are about Y, so the beam, which runs along local +X, ends up at 90 plus yaw
        // degrees. EAST, for example, gives 360, which points back along unrotated +X.
        ps.mulPose(Axis.YP.rotationDegrees(90F));
        ps.mulPose(Axis.YP.rotationDegrees(state.yaw));
        BeamPronter.prontBeam(ps, sink, new Vec3(state.laserLength, 0, 0),
                BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.SOLID,
                0, 1, 0F, 0x202020, 0x100000, 10, 0.125F);
        ps.popPose();
    }
}
