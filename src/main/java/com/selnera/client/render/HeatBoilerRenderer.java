/*
 * Draws the boiler model rotated to its facing and swaps in the burst mesh once the tile entity
 * reports an explosion. While the output tank is over 90% full, a small sine pulse stretches the
 * model on Y and squeezes it on X and Z. extract computes yaw, hasExploded and sine, and setup's
 * joint reads them.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityHeatBoiler;
import com.selnera.util.GameTime;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Boiler: {@code boiler.obj} (or {@code boiler_burst.obj} after an explosion), facing yaw, and a
 * {@code 0.01 · sin} wobble while the output tank is over 90% full.
 */
public class HeatBoilerRenderer extends GemBER<TileEntityHeatBoiler, HeatBoilerRenderState> {

    private static final float BASE_YAW = 180F;

    private final WavefrontObj model;
    private final WavefrontObj burstModel;
    private final Surface surface;

    public HeatBoilerRenderer() {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/machines/boiler.obj"));
        this.burstModel = WavefrontObj.load(Ids.of("hbm", "models/machines/boiler_burst.obj"));
        this.surface = Surface.cutout("hbm:textures/models/machines/boiler.png");
    }

    protected void setup(Gem.Model<HeatBoilerRenderState> declaration) {
        // Y scales by 1 + sine while X and Z scale by 1 - sine, so with sine at most 0.01 the
        // boiler swells or squeezes by about 1%; with sine at 0 all scales are 1.
        var machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> BASE_YAW + s.yaw)
                .stretch(Gem.Axes.X, s -> 1.0F - s.sine)
                .stretch(Gem.Axes.Y, s -> 1.0F + s.sine)
                .stretch(Gem.Axes.Z, s -> 1.0F - s.sine);
        Geometry intact = model.all();
        Geometry burst = burstModel.all();
        // The intact geometry is the declared default, and the mesh callback replaces it with the
        // burst geometry per frame.
        machine.child(intact, surface).mesh(s -> s.hasExploded ? burst : intact);
    }

    @Override
    public HeatBoilerRenderState createRenderState() {
        return new HeatBoilerRenderState();
    }

    @Override
    public void extract(TileEntityHeatBoiler be, HeatBoilerRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState neighbor = be.getBlockState();
        int meta = MachineCore.facingOrdinal(neighbor, 2);
        state.yaw = switch (meta) {
            case 3 -> 180F;
            case 4 -> 90F;
            case 5 -> 270F;
            default -> 0F;
        };
        state.hasExploded = be.hasExploded;
        // The wobble needs an unexploded boiler and tanks[1] above 90% of capacity, so a 16000
        // capacity needs more than 14400. Taking the phase modulo 2π leaves the sine unchanged
        // while keeping its argument small.
        state.sine = !be.hasExploded && be.tanks[1].getFill() > be.tanks[1].getMaxFill() * 0.90
                ? (float) (Math.sin(GameTime.now() / 50D % (Math.PI * 2D)) * 0.01D) : 0F;
    }
}
