/*
 * Declares the condenser's geometry once in setup and feeds it each frame from extract. One joint,
 * centred on the block and turned by the state's yaw, carries the casing and two fans. Both fans
 * spin on Z from the same state value, negated for the second fan so the two turn opposite ways.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityCondenserPowered;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The powered condenser: the casing with its two fans turning. */
public final class CondenserRenderer extends GemBER<TileEntityCondenserPowered, CondenserRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/condenser.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/condenser.png");

    @Override
    protected void setup(Gem.Model<CondenserRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Condenser"), surface);
        machine.child(model.part("Fan1"), surface).spin(Gem.Axes.Z, 0F, 1.5F, 0F, s -> s.spin);
        machine.child(model.part("Fan2"), surface).spin(Gem.Axes.Z, 0F, 1.5F, 0F, s -> -s.spin);
    }

    @Override
    public CondenserRenderState createRenderState() {
        return new CondenserRenderState();
    }

    @Override
    public void extract(TileEntityCondenserPowered be, CondenserRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The facing is read from the block state with 2 passed as the default ordinal, and turned
        // to a yaw with 90 as the offset.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // Interpolates between the last tick's spin and this tick's by the partial tick, so the
        // fans turn smoothly between ticks. With lastSpin 10, spin 20 and partialTicks 0.5, the
        // result is 15.
        state.spin = be.lastSpin + (be.spin - be.lastSpin) * partialTicks;
    }
}
