/*
 * Renders the medium pylon from a joint centred in the block and turned by a yaw from its facing
 * meta. The pylon body and an optional transformer hang off that joint as children, so both share
 * its transform. Each frame picks a wood or steel skin for both children, and the base class draws
 * the wires.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.PylonMedium;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityPylonMedium;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public class RenderPylonMedium extends RenderPylonBase<TileEntityPylonMedium> {

    private final WavefrontObj model;
    private final Surface wood;
    private final Surface steel;

    public RenderPylonMedium() {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/network/pylon_medium.obj"));
        this.wood = Surface.cutoutCull("hbm:textures/models/network/pylon_medium.png");
        this.steel = Surface.cutoutCull("hbm:textures/models/network/pylon_medium_steel.png");
    }

    @Override
    protected void setup(Gem.Model<PylonRenderState> declaration) {
        declaration.offScreen().viewDistance(256);
        // The joint carries the centring and the rotation, so both children inherit them without
        // repeating them.
        final Gem.Part<PylonRenderState> root = declaration.joint()
                .translate(0.5f, 0.0f, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
        // Wood is the declared surface, but the skin callback swaps in steel on each frame where
        // state.steel is set.
        root.child(this.model.part("Pylon"), this.wood)
                .skin(s -> s.steel ? this.steel : this.wood);
        // The transformer is hidden unless the block entity reports having one.
        root.child(this.model.part("Transformer"), this.wood)
                .skin(s -> s.steel ? this.steel : this.wood)
                .visibleIf(s -> s.transformer);
    }

    @Override
    public void extract(TileEntityPylonMedium be, PylonRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Steel is set only when the block is a PylonMedium whose steel flag is true.
        state.steel = be.getBlockState().getBlock() instanceof PylonMedium p && p.steel;
        state.transformer = be.hasTransformer();
        // orientation from facing meta
        state.yaw = switch (be.facingMeta()) {
            // Facing meta 2 maps to 180, 4 to 270 and 5 to 90 degrees; any other value gives 0.
            case 2 -> 180.0f;
            case 4 -> 270.0f;
            case 5 -> 90.0f;
            default -> 0.0f;
        };
        extractWires(be, state);
    }
}
