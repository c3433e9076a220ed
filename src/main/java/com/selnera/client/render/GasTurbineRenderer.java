/*
 * Renders the gas turbine block entity from one OBJ model and texture. setup declares the model
 * once, centred on the block and turned about Y by a yaw read from the render state. extract fills
 * that yaw each frame from the block's facing. createRenderState supplies the state object that
 * extract writes and the declared angle reads back.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Gas turbine renderer on the shared {@link GemBER} rail. */
public final class GasTurbineRenderer extends GemBER<TileEntityMachineTurbineGas, GasTurbineRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/turbinegas.obj"));
    private final Surface surface = Surface.cutoutNoCull("hbm:textures/models/machines/turbinegas.png");

    protected void setup(Gem.Model<GasTurbineRenderState> declaration) {
        declaration.offScreen().viewDistance(256)
                .part(model.all(true), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public GasTurbineRenderState createRenderState() {
        return new GasTurbineRenderState();
    }

    @Override
    public void extract(TileEntityMachineTurbineGas be, GasTurbineRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        // Reads the block's facing as an ordinal, then maps it through ForgeDirection so the
        // switch below can name directions.
        int meta = MachineCore.facingOrdinal(blockState, 2);
        // the model faces a quarter turn off, hence the extra 90 degrees
        float yaw = switch (ForgeDirection.getOrientation(meta)) {
            // Example: a SOUTH-facing turbine gets 180 plus the extra 90, so 270 degrees; any
            // direction not listed falls to the default 0 and ends at 90.
            case WEST -> 90F;
            case SOUTH -> 180F;
            case EAST -> 270F;
            default -> 0F;
        } + 90F;
        // Only the yaw is stored; the angle lambda declared in setup reads it back from this
        // state.
        state.yaw = yaw;
    }
}
