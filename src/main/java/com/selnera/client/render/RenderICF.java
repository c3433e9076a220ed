/*
 * Renders the ICF reactor as a single part from every group of one OBJ model, centred half a block
 * on X and Z and turned about Y by state.yaw. extract sets yaw from the block's facing, so the
 * declared angle lambda only reads a value that is already computed.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityICF;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** The inertial confinement fusion reactor: a single OBJ declared through
 *  {@link GemBER}, yaw-rotated by the block's facing. */
public final class RenderICF extends GemBER<TileEntityICF, RenderICF.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/reactors/icf.obj"));
    private final Surface skin = Surface.cutoutCull("hbm:textures/models/machines/icf.png");

    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().viewDistance(256)
                .part(model.all(), skin)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extract(TileEntityICF icf, State state, float partialTicks, Vec3 cameraPosition) {
        // facingOrdinal is given 2 as its default index. NORTH maps to 90, WEST to 180 and SOUTH
        // to 270, and any other direction, EAST included, maps to 0.
        state.yaw = switch (ForgeDirection.getOrientation(MachineCore.facingOrdinal(icf.getBlockState(), 2))) {
            case NORTH -> 90F;
            case WEST -> 180F;
            case SOUTH -> 270F;
            default -> 0F;
        };
    }

    public static final class State extends CompatRenderState {
        public float yaw;
    }
}
