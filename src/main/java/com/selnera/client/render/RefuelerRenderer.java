/*
 * Draws the refueler block entity from one OBJ model. setup declares a joint centred on the block
 * and turned about Y by the state's yaw, with the pump body and a translucent, tinted fluid part
 * hung under it. Each frame, extract copies the facing, an interpolated fill level and the tank
 * fluid's colour into the render state, which the declared lambdas then read.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityRefueler;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The refueler: the pump, and the fuel in its sight glass standing as high as the tank is full. */
public final class RefuelerRenderer extends GemBER<TileEntityRefueler, RefuelerRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/refueler.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/refueler.png");
    private final Surface fluid = Surface.translucent("hbm:textures/models/machines/refueler_fluid.png");

    @Override
    protected void setup(Gem.Model<RefuelerRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(64).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Refueler"), surface);
        // The fluid is hidden at zero fill. Otherwise it is shifted up 0.0625, scaled on Y by
        // fillLevel and shifted back, so the scale pivots at height 0.0625 instead of the block
        // base. At fillLevel 0.5, a vertex at y 0.5625 ends up at 0.3125.
        machine.child(model.part("Fluid"), fluid).visibleIf(s -> s.fillLevel > 0D)
                .translate(0F, 0.0625F, 0F).stretch(Gem.Axes.Y, s -> (float) s.fillLevel).translate(0F, -0.0625F, 0F)
                .tint(s -> s.fluidColor).order(1);
    }

    @Override
    public RefuelerRenderState createRenderState() {
        return new RefuelerRenderState();
    }

    @Override
    public void extract(TileEntityRefueler be, RefuelerRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // Interpolates between last tick's fill and this tick's. With prev 0.2, current 0.4 and
        // partialTicks 0.5, the result is 0.3.
        state.fillLevel = be.prevFillLevel + (be.fillLevel - be.prevFillLevel) * partialTicks;
        // ORing in 0xFF000000 makes the tint fully opaque whatever the colour's top byte holds, so
        // 0x3366CC becomes 0xFF3366CC.
        state.fluidColor = 0xFF000000 | be.tank.getTankType().getColor();
    }
}
