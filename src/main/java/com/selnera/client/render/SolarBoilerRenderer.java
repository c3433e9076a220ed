/*
 * Renders the solar boiler tower as its whole model in one piece, centred on the block and turned
 * about Y to the block's facing. It has no moving parts, so extract only fills the yaw.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntitySolarBoiler;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The solar boiler tower, turned to its facing. */
public final class SolarBoilerRenderer extends GemBER<TileEntitySolarBoiler, SolarBoilerRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/solar_boiler.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/solar_boiler.png");

    @Override
    protected void setup(Gem.Model<SolarBoilerRenderState> declaration) {
        // The large view distance keeps the tall tower drawn from 256 blocks away.
        declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .child(model.all(), surface);
    }

    @Override
    public SolarBoilerRenderState createRenderState() {
        return new SolarBoilerRenderState();
    }

    @Override
    public void extract(TileEntitySolarBoiler be, SolarBoilerRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The 90 is this model's offset from the facing to the yaw.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
    }
}
