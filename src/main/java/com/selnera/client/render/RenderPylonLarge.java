/*
 * Renders the large pylon as one whole model, centred in the block and turned about Y by a yaw
 * taken from its facing meta, plus the base class's wires.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityPylonLarge;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public class RenderPylonLarge extends RenderPylonBase<TileEntityPylonLarge> {

    private final WavefrontObj model;
    private final Surface surface;

    public RenderPylonLarge() {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/network/pylon_large.obj"));
        this.surface = Surface.cutoutNoCull("hbm:textures/models/network/pylon_large.png");
    }

    @Override
    protected void setup(Gem.Model<PylonRenderState> declaration) {
        declaration.offScreen().viewDistance(256);
        declaration.part(this.model.all(), this.surface)
                .translate(0.5f, 0.0f, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public void extract(TileEntityPylonLarge be, PylonRenderState state, float partialTicks, Vec3 cameraPosition) {
        // orientation from facing meta
        state.yaw = switch (be.facingMeta()) {
            case 2 -> 90.0f;
            case 4 -> 135.0f;
            case 5 -> 45.0f;
            default -> 0.0f;
        };
        extractWires(be, state);
    }
}
