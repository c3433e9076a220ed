/*
 * Renders the satellite uplink as a fixed base, a mount that turns about Y and a dish that tilts
 * about X on the mount. The origin is moved to the block centre with two slides fed by constant
 * state values. While connected, extract turns the mount one degree per game tick and tilts the
 * dish 35 degrees; when not connected, both are 0.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineSatLink;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The satellite uplink: while it is connected to a satellite the dish turns slowly round and
 * tilts up to track it; without one it rests flat.
 */
public final class SatLinkRenderer extends GemBER<TileEntityMachineSatLink, SatLinkRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/sat_link.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/sat_link.png");

    @Override
    protected void setup(Gem.Model<SatLinkRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .slide(Gem.Axes.X, s -> s.offsetX)
                .slide(Gem.Axes.Z, s -> s.offsetZ);
        machine.child(model.part("Base"), surface);
        var mount = machine.child(model.part("Mount"), surface).angle(Gem.Axes.Y, s -> s.rot);
        // The lift is negated, so a lift of 35 turns the dish by -35 degrees about X, around a
        // pivot 1.5 blocks up.
        mount.child(model.part("Dish"), surface).spin(Gem.Axes.X, 0F, 1.5F, 0F, s -> -s.lift);
    }

    @Override
    public SatLinkRenderState createRenderState() {
        return new SatLinkRenderState();
    }

    @Override
    public void extract(TileEntityMachineSatLink be, SatLinkRenderState state, float partialTicks, Vec3 cameraPosition) {
        // These are set every frame because the slides in setup read them from the state.
        state.offsetX = 0.5F;
        state.offsetZ = 0.5F;
        // Without a level, the time is taken as 0.
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        // Game time mod 360 plus partialTicks, wrapped again. Time 719 with partialTicks 0.5 gives
        // 359.5, and time 720 gives 0. That is one full turn every 360 ticks.
        state.rot = be.connected ? ((time % 360L) + partialTicks) % 360F : 0F;
        state.lift = be.connected ? 35F : 0F;
    }
}
