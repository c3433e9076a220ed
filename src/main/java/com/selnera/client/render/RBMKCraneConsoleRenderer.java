/*
 * Renders the RBMK crane console. extract turns the facing into a yaw and the crane rotation into
 * a joystick angle. setup's model turns the whole desk by the yaw, and the joystick by the
 * controls angle on top of that.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.rbmk.BlockEntityCraneConsole;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The RBMK crane console: the desk turned to its facing, its control stick turned the quarter
 * turns the crane's controls are set to.
 */
public final class RBMKCraneConsoleRenderer extends GemBER<BlockEntityCraneConsole, RBMKCraneConsoleRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/rbmk/crane_console.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/crane_console.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /** The controls' turn in degrees. */
        float controls;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var console = declaration.offScreen().joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        console.child(model.part("Console"), surface);
        // The joystick is a child of the desk, so its angle adds to the desk's yaw.
        console.child(model.part("Joystick"), surface).angle(Gem.Axes.Y, s -> s.controls);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityCraneConsole be, State state, float partialTicks, Vec3 cameraPosition) {
        // The facing is read from the block state and converted to a yaw in degrees.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // craneRotation counts quarter turns; for example 3 gives 270 degrees.
        state.controls = be.craneRotation * 90F;
    }
}
