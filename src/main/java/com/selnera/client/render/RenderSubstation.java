/*
 * Draws the substation model centred in its block and turned 90 degrees about Y when the facing
 * meta is 2 or 3, otherwise unturned. extract sets that yaw, then hands off to extractWires from
 * RenderPylonBase to collect the wires.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntitySubstation;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** Substation renderer: rotated body plus pylon wires. */
public class RenderSubstation extends RenderPylonBase<TileEntitySubstation> {

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/network/substation.obj"));
    private final Surface surface =
            Surface.cutoutCull("hbm:textures/models/network/substation.png");

    protected void setup(Gem.Model<PylonRenderState> declaration) {
        declaration.offScreen().viewDistance(256);
        declaration.part(model.all(), surface)
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public void extract(TileEntitySubstation be, PylonRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Metas 2 and 3 share the 90 degree pose and every other value shares 0, so the model only
        // ever takes two orientations.
        state.yaw = switch (be.facingMeta()) {
            case 2, 3 -> 90f;
            default -> 0f;
        };
        extractWires(be, state);
    }
}
