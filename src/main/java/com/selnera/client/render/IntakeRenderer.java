package com.selnera.client.render;

import com.selnera.blocks.machine.IntakeFanDirections;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineIntake;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * {@link TileEntityMachineIntake}: one OBJ with a stationary {@code Base} plus a {@code Fan} spun
 * by the interpolated {@code prevFan → fan} angle, the whole intake posed by its facing.
 */
public final class IntakeRenderer extends GemBER<TileEntityMachineIntake, IntakeRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/intake.obj"));
    /**
     * No-cull surface, so both faces of the fan and base quads are drawn.
     */
    private final Surface surface = Surface.cutoutNoCull("hbm:textures/models/machines/intake.png");

    protected void setup(Gem.Model<IntakeRenderState> declaration) {
        // Centre, turn, then shift by (-0.5, 0, 0.5) in the turned frame, so the offset follows
        // the facing.
        Gem.Part<IntakeRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint()
                    .translate(0.5F, 0F, 0.5F)
                    .angle(Gem.Axes.Y, s -> s.yaw)
                    .translate(-0.5F, 0F, 0.5F);
        machine.child(model.part("Base"), surface);
        // The fan turns against the interpolated angle around the Y axis.
        machine.child(model.part("Fan"), surface)
                .angle(Gem.Axes.Y, s -> -s.rotation);
    }

    @Override
    public IntakeRenderState createRenderState() {
        return new IntakeRenderState();
    }

    @Override
    public void extract(TileEntityMachineIntake be, IntakeRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = IntakeFanDirections.intakeYaw(be.getFacing());
        // Lerp from prevFan to fan by partialTicks; at 0 this is prevFan and at 1 it is fan.
        state.rotation = be.prevFan + (be.fan - be.prevFan) * partialTicks;
    }
}
