/*
 * Draws the flow control pump's housing and rotor from one OBJ, on a joint centred on the block
 * and turned by a yaw taken from the block state's facing. extract interpolates the rotor angle
 * between the block entity's last and current values, and setup spins the rotor part about Z by
 * that angle.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.network.TileEntityFlowControlPump;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The flow control pump: the housing, and its rotor turning as fluid is pushed through. */
public final class RenderFlowControlPump extends GemBER<TileEntityFlowControlPump, RenderFlowControlPump.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/flow_control_pump.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/network/flow_control_pump.png");

    public static final class State extends CompatRenderState {
        float yaw;
        float rotor;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var pump = declaration.joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        pump.child(model.part("Body"), surface);
        // The rotor turns about Z while the body stays fixed, so only the rotor moves as fluid is
        // pushed.
        pump.child(model.part("Rotor"), surface).spin(Gem.Axes.Z, 0F, 0.5F, 0F, s -> s.rotor);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityFlowControlPump be, State state, float partialTicks, Vec3 cameraPosition) {
        // Facing uses offset 0 here, while the deco renderers use 180.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // Plain linear interpolation. With lastRotor 30, rotor 50 and partialTicks 0.25, the angle
        // is 35.
        state.rotor = be.lastRotor + (be.rotor - be.lastRotor) * partialTicks;
    }
}
