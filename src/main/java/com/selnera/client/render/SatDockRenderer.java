/*
 * Draws the satellite dock's cargo pad as one static OBJ model with a culled cutout skin, shifted
 * half a block in X and Z so it sits centred on the block. Nothing varies per frame, so the plain
 * CompatRenderState carries no fields and extract writes nothing.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The satellite dock: the static cargo pad model, centred on the block.
 */
public final class SatDockRenderer extends GemBER<TileEntityMachineSatDock, CompatRenderState> {

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/machines/cargo_pad.obj"));
    private final Surface skin = Surface.cutoutCull(
            "hbm:textures/models/machines/cargo_pad.png");

    /**
     * offScreen and viewDistance(256) let the pad draw when its block is out of view or far away.
     * model.all() takes every object in the OBJ as one part.
     */
    protected void setup(Gem.Model<CompatRenderState> declaration) {
        declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0.0F, 0.5F)
                .child(model.all(), skin);
    }

    @Override
    public CompatRenderState createRenderState() {
        return new CompatRenderState();
    }

    /**
     * Left empty because the declared model reads no state.
     */
    @Override
    public void extract(TileEntityMachineSatDock dock, CompatRenderState state,
                        float partialTicks, Vec3 cameraPosition) {
    }
}
