/*
 * Renders the basic pylon as either a wood or a steel model part, picked each frame from the block
 * state, and relies on the base class for the wires to connected pylons.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModEnergyNetBlocks;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityPylon;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public class RenderPylon extends RenderPylonBase<TileEntityPylon> {

    private final WavefrontObj model;
    private final Surface wood;
    private final Surface steel;

    public RenderPylon() {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/network/pylon.obj"));
        this.wood = Surface.cutoutNoCull("hbm:textures/models/network/pylon.png");
        this.steel = Surface.cutoutNoCull("hbm:textures/models/network/pylon_steel.png");
    }

    @Override
    protected void setup(Gem.Model<PylonRenderState> declaration) {
        declaration.offScreen().viewDistance(256);
        // The two parts have opposite visibility conditions, so exactly one shows each frame; both
        // share the block-centre translation.
        declaration.part(this.model.part("Pylon"), this.wood)
                .visibleIf(s -> !s.steel)
                .translate(0.5f, 0.0f, 0.5f);
        declaration.part(this.model.part("Pylon_steel"), this.steel)
                .visibleIf(s -> s.steel)
                .translate(0.5f, 0.0f, 0.5f);
    }

    @Override
    public void extract(TileEntityPylon be, PylonRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Only the red_pylon_steel block selects the steel part; any other block state draws the
        // wood part.
        state.steel = be.getBlockState().is(ModEnergyNetBlocks.red_pylon_steel.get());
        extractWires(be, state);
    }
}
