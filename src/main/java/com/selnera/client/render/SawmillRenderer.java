/*
 * Renders the sawmill block entity, turned about Y to the block's facing. It has a fixed table,
 * two gears turning in opposite directions and a blade that turns faster and is shown only while
 * present. All moving parts read one interpolated rotation that extract takes from the block
 * entity's spin. The hasBlade flag is copied every frame, so the blade disappears once the block
 * entity reports it gone.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntitySawmill;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The sawmill: the table and gears, with the blade turning in its slot until it flies off. */
public final class SawmillRenderer extends GemBER<TileEntitySawmill, SawmillRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/sawmill.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/sawmill.png");

    @Override
    protected void setup(Gem.Model<SawmillRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Main"), surface);
        // The two gears pivot at x = ±0.5625, mirrored about the centre line.
        machine.child(model.part("GearLeft"), surface).spin(Gem.Axes.Y, 0.5625F, 0F, 0.5625F, s -> s.rotation);
        // The right gear gets the negated angle, so the pair turns in opposite directions.
        machine.child(model.part("GearRight"), surface).spin(Gem.Axes.Y, -0.5625F, 0F, 0.5625F, s -> -s.rotation);
        // The blade is drawn only while the block entity has one. It turns 1.5 times as fast as
        // the gears, about X, at a height of 1.375.
        machine.child(model.part("Blade"), surface).visibleIf(s -> s.hasBlade)
                .spin(Gem.Axes.X, 0F, 1.375F, 0F, s -> s.rotation * 1.5F);
    }

    @Override
    public SawmillRenderState createRenderState() {
        return new SawmillRenderState();
    }

    @Override
    public void extract(TileEntitySawmill be, SawmillRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // Interpolates between the last two ticks. For example, lastSpin 30, spin 40 and
        // partialTicks 0.2 give 32.
        state.rotation = be.lastSpin + (be.spin - be.lastSpin) * partialTicks;
        state.hasBlade = be.hasBlade;
    }
}
