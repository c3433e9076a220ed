/*
 * Draws the compact compressor as one cutout model, centred in its block and turned about Y. Each
 * frame, extract reads the block's facing and stores a yaw in the render state. The angle function
 * declared in setup reads that yaw back when drawing.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineCompressorCompact;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Compact compressor rendered with Gem. Whole model on one part, turned by 90 degrees plus the
 * facing's rotation.
 */
public final class CompressorCompactRenderer extends GemBER<TileEntityMachineCompressorCompact, CompressorCompactRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/compressor_compact.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/compressor_compact.png");

    protected void setup(Gem.Model<CompressorCompactRenderState> declaration) {
        // The joint moves to the block centre before rotating, so the yaw turns the model about
        // its own middle rather than the block corner. model.all() hangs every part of the model
        // under that one joint.
        declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, (CompressorCompactRenderState s) -> s.yaw)
                .child(model.all(), surface);
    }

    @Override
    public CompressorCompactRenderState createRenderState() {
        return new CompressorCompactRenderState();
    }

    @Override
    public void extract(TileEntityMachineCompressorCompact be, CompressorCompactRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        int meta = MachineCore.facingOrdinal(blockState, 2);
        ForgeDirection facing = ForgeDirection.getOrientation(meta);
        // The yaw adds 90 degrees to whatever the facing reports, so a facing with rotation 0
        // still draws at 90.
        state.yaw = 90F + facing.getRotationDegrees();
    }
}
