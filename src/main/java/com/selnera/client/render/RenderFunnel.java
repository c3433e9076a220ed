/*
 * Renders the funnel block from one OBJ model, hanging its Top, Bottom and Side groups under a
 * shared joint, each with its own cutout texture. The render state's yaw is forced to zero in
 * extract, and nothing in setup reads a facing, so the funnel always draws the same way round.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineFunnel;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** Funnel block. Top, bottom and side are declared as separate parts so each
 *  face carries its own cutout texture. */
public final class RenderFunnel extends GemBER<TileEntityMachineFunnel, MachineRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/funnel.obj"));
    private final Surface top = Surface.cutout("hbm:textures/blocks/machine_funnel_top.png");
    private final Surface bottom = Surface.cutout("hbm:textures/blocks/machine_funnel_bottom.png");
    private final Surface side = Surface.cutout("hbm:textures/blocks/machine_funnel_side.png");

    protected void setup(Gem.Model<MachineRenderState> declaration) {
        // The joint is shifted half a block on X and Z so that every child group sits centred in
        // the block, while Y stays at the block's floor; the three child parts below all inherit
        // this offset.
        Gem.Part<MachineRenderState> body = declaration
                .offScreen()
                .viewDistance(256)
                .joint()
                .translate(0.5F, 0F, 0.5F);
        body.child(model.part("Top"), top);
        body.child(model.part("Bottom"), bottom);
        body.child(model.part("Side"), side);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(TileEntityMachineFunnel be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Funnel doesn't rotate; just zero the yaw.
        state.yaw = 0F;
    }
}
