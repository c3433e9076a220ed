package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineSteamEngine;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The steam engine: the flywheel turns with the rotor; the crank pin goes round with it, the
 * connecting rod follows the pin and the piston slides in its cylinder.
 */
public final class SteamEngineRenderer extends GemBER<TileEntityMachineSteamEngine, SteamEngineRenderState> {

    /** The crank pin's circle, and the rod from the pin to the crosshead. */
    private static final float CRANK = 0.5F, ROD = 2.5F;
    /** Where the flywheel's axle sits. */
    private static final float AXLE_Y = 1.375F, AXLE_Z = 0F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/steam_engine.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/steam_engine.png");

    @Override
    protected void setup(Gem.Model<SteamEngineRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Flywheel"), surface).spin(Gem.Axes.X, 0F, AXLE_Y, AXLE_Z, s -> s.rotor);
        machine.child(model.part("Rod"), surface)
                .slide(Gem.Axes.Z, s -> s.crankX).slide(Gem.Axes.Y, s -> s.crankY)
                .spin(Gem.Axes.X, 0F, AXLE_Y, AXLE_Z, s -> s.rodAngle);
        machine.child(model.part("Piston"), surface).slide(Gem.Axes.Z, s -> s.pistonX);
    }

    @Override
    public SteamEngineRenderState createRenderState() {
        return new SteamEngineRenderState();
    }

    @Override
    public void extract(TileEntityMachineSteamEngine be, SteamEngineRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        state.rotor = be.lastRotor + (be.rotor - be.lastRotor) * partialTicks;
        double angle = Math.toRadians(state.rotor);
        // The crank pin on its circle; the rod runs from it to the crosshead on the cylinder's
        // line, and the piston rides the crosshead.
        state.crankX = (float) (Math.cos(angle) * CRANK);
        state.crankY = (float) (Math.sin(angle) * CRANK);
        state.rodAngle = (float) Math.toDegrees(Math.asin(state.crankY / ROD));
        state.pistonX = state.crankX + (float) Math.sqrt(ROD * ROD - state.crankY * state.crankY) - ROD;
    }
}
