/*
 * Draws the compressor from three model parts under one joint that is centred in the block and
 * turned about Y by its facing. Each frame, extract copies the block entity's facing, piston and
 * fan values into the render state, blending the piston and fan between the previous and current
 * tick. The functions declared in setup read those values to slide the pump and spin the fan.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineCompressor;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Compressor rendered with Gem. The pump slides with the interpolated piston position and the fan
 * spins with the interpolated fan angle.
 */
public class CompressorRenderer extends GemBER<TileEntityMachineCompressor, CompressorRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/compressor.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/compressor.png");

    protected void setup(Gem.Model<CompressorRenderState> declaration) {
        var body = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, (CompressorRenderState s) -> s.yaw);
        body.child(model.part("Compressor"), surface);
        // The pump moves lift*3-3 along Y. Lift 1 leaves it at 0, lift 0.5 lowers it by 1.5, and
        // lift 0 lowers it by 3.
        body.child(model.part("Pump"), surface).slide(Gem.Axes.Y, (CompressorRenderState s) -> s.lift * 3F - 3F);
        // The fan turns about X by the blended fan value, around a pivot 1.5 above the joint
        // origin.
        body.child(model.part("Fan"), surface).spin(Gem.Axes.X, 0F, 1.5F, 0F, (CompressorRenderState s) -> s.fan);
    }

    @Override
    public CompressorRenderState createRenderState() {
        return new CompressorRenderState();
    }

    @Override
    public void extract(TileEntityMachineCompressor be, CompressorRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        ForgeDirection facing = ForgeDirection.getOrientation(meta);
        // Yaw is 90 plus the facing's angle. NORTH and any other direction take the default 0, and
        // EAST gives 360, the same pose as 0.
        state.yaw = 90F + switch (facing) {
            case WEST -> 90F;
            case SOUTH -> 180F;
            case EAST -> 270F;
            default -> 0F;
        };
        // This is a linear blend between ticks: prevPiston 0.2, piston 0.6 and partialTicks 0.5
        // give lift 0.4.
        state.lift = be.prevPiston + (be.piston - be.prevPiston) * partialTicks;
        state.fan = be.prevFanSpin + (be.fanSpin - be.prevFanSpin) * partialTicks;
    }
}
