/*
 * Draws the statue block entity as one whole OBJ model with a cutout texture. The model sits at
 * the block centre and turns about Y by a yaw that extract derives from the block state's facing,
 * with a 180 offset.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.deco.TileEntityDecoBlockAltF;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The statue, standing on its block and facing the way it was placed. */
public final class RenderDecoBlockAlt extends GemBER<TileEntityDecoBlockAltF, MachineRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/statue_elb.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/statue_elb_f.png");

    @Override
    protected void setup(Gem.Model<MachineRenderState> declaration) {
        // Unlike RenderDecoBlock, this declaration is marked offScreen. Centring comes before the
        // turn, so the statue rotates about the block's middle.
        declaration.offScreen().part(model.all(), surface).translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(TileEntityDecoBlockAltF be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The yaw is read from the block state on every frame, so a statue that is turned in place
        // is redrawn facing its new way.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 180);
    }
}
