/*
 * One generic renderer that several block entity types can share. Each instance is built for a
 * single Kind, whose string picks both the OBJ under models/blocks and the texture under
 * textures/models. extract only derives a yaw from the block state's facing, with a 180 offset.
 * setup places the whole model at the block centre and turns it by that yaw.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Small radio sets drawn from their models, turned to face the way they were placed. */
public final class RenderDecoBlock<T extends BlockEntity> extends GemBER<T, MachineRenderState> {

    /** The sets, with the model and texture each is drawn from. */
    public enum Kind {
        BROADCASTER("broadcaster"),
        RADIOREC("radio_receiver"),
        RADIOBOX("radiobox");

        /**
         * The file stem used in both resource paths. RADIOREC, for example, loads
         * radio_receiver.obj and radio_receiver.png.
         */
        private final String name;

        Kind(String name) {
            this.name = name;
        }
    }

    private final WavefrontObj model;
    private final Surface surface;

    /**
     * The model and surface are fixed at construction, so a renderer serves only the Kind it was
     * built with.
     */
    public RenderDecoBlock(Kind kind) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/blocks/" + kind.name + ".obj"));
        this.surface = Surface.cutout("hbm:textures/models/" + kind.name + ".png");
    }

    @Override
    protected void setup(Gem.Model<MachineRenderState> declaration) {
        // The translate comes before the angle, so the model turns about the block's vertical
        // centre line at (0.5, 0.5) and not about its corner.
        declaration.part(model.all(), surface).translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(T be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The facing ordinal from the block state becomes a Direction and then a yaw with a 180
        // offset, where the refueler uses 0.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 180);
    }
}
