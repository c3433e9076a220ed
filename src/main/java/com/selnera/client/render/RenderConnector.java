/*
 * Orients the whole connector model to the side it was placed on, then collects the wire data
 * through the pylon base class. The constructor picks one model and texture by prefix, `setup`
 * declares a single part posed by `rotX` and `rotZ`, and `extract` fills those two angles before
 * the wires are extracted.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityConnector;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Connector / super connector renderer, fully declarative: orient the whole model by its placed
 * side, then extract the wires. Only the model and texture differ, so one class serves both.
 */
public class RenderConnector<T extends TileEntityConnector> extends RenderPylonBase<T> {

    private final WavefrontObj model;
    private final Surface surface;

    public RenderConnector(boolean superConnector) {
        String prefix = superConnector ? "connector_super" : "connector";
        this.model = WavefrontObj.load(Ids.of("hbm", "models/network/" + prefix + ".obj"));
        this.surface = Surface.cutoutCull("hbm:textures/models/network/" + prefix + ".png");
    }

    protected void setup(Gem.Model<PylonRenderState> m) {
        m.offScreen().viewDistance(256);
        // Both rotations pivot about the block's centre; the last translate moves the model's
        // origin down half a block so it turns around its middle.
        m.part(model.all(), surface)
                .translate(0.5f, 0.5f, 0.5f)
                .angle(Gem.Axes.X, s -> s.rotX)
                .angle(Gem.Axes.Z, s -> s.rotZ)
                .translate(0, -0.5f, 0);
    }

    @Override
    public void extract(T be, PylonRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Ordinal 0 flips the model 180° about X; ordinals 2 to 5 lay it on its side with
        // different Z turns; ordinal 1 and any other value leave it upright.
        switch (be.placedSide().ordinal()) {
            case 0 -> { state.rotX = 180; state.rotZ = 0; }
            case 2 -> { state.rotX = 90; state.rotZ = 180; }
            case 3 -> { state.rotX = 90; state.rotZ = 0; }
            case 4 -> { state.rotX = 90; state.rotZ = 90; }
            case 5 -> { state.rotX = 90; state.rotZ = 270; }
            default -> { state.rotX = 0; state.rotZ = 0; }
        }
        extractWires(be, state);
    }
}
