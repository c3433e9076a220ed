/*
 * Draws a slag pile as one textured unit cube built from quads. The cube is stretched along Y by
 * how full the pile is and tinted with the dark colour of its material. Each frame, extract turns
 * the stored amount into a height fraction and the material into an opaque colour, and setup's
 * stretch and tint read these two values.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockDynamicSlag;
import com.selnera.inventory.material.Material;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * A pile of slag: a block as high as the pile is full, a sixteenth at least, in the dark colour of
 * the material it came from.
 */
public final class SlagRenderer extends GemBER<BlockDynamicSlag.TileEntitySlag, SlagRenderer.State> {

    private static final Surface SLAG = Surface.cutout("hbm:textures/blocks/slag.png");
    /** A unit cube, each face showing the whole texture. */
    private static final Geometry CUBE = Quads.named("slag_pile")
            .vertex(0, 0, 0, 0, 0).vertex(1, 0, 0, 1, 0).vertex(1, 0, 1, 1, 1).vertex(0, 0, 1, 0, 1)
            .vertex(0, 1, 0, 0, 0).vertex(0, 1, 1, 0, 1).vertex(1, 1, 1, 1, 1).vertex(1, 1, 0, 1, 0)
            .vertex(0, 0, 0, 1, 1).vertex(0, 1, 0, 1, 0).vertex(1, 1, 0, 0, 0).vertex(1, 0, 0, 0, 1)
            .vertex(0, 0, 1, 0, 1).vertex(1, 0, 1, 1, 1).vertex(1, 1, 1, 1, 0).vertex(0, 1, 1, 0, 0)
            .vertex(0, 0, 0, 0, 1).vertex(0, 0, 1, 1, 1).vertex(0, 1, 1, 1, 0).vertex(0, 1, 0, 0, 0)
            .vertex(1, 0, 0, 1, 1).vertex(1, 1, 0, 1, 0).vertex(1, 1, 1, 0, 0).vertex(1, 0, 1, 0, 1)
            .build();

    public static final class State extends CompatRenderState {
        /**
         * The height is a fraction of a full block, kept between 1/16 and 1 by extract.
         */
        float height;
        /**
         * Opaque white until extract sets a colour.
         */
        int color = 0xFFFFFFFF;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The cube spans y from 0 to 1, so stretching it by the height scales it vertically to
        // that fraction.
        declaration.part(CUBE, SLAG).stretch(Gem.Axes.Y, s -> s.height).tint(s -> s.color);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockDynamicSlag.TileEntitySlag be, State state, float partialTicks, Vec3 cameraPosition) {
        // The float cast avoids integer division, which would give 0 for any amount below
        // MAX_AMOUNT. An amount of 0 is clamped up to 1/16, and amounts above the maximum are
        // capped at 1.
        state.height = Math.clamp((float) be.amount / BlockDynamicSlag.TileEntitySlag.MAX_AMOUNT, 1F / 16F, 1F);
        Material mat = be.mat;
        // A missing material gives white. Otherwise the dark colour gets a full alpha byte, so
        // 0x333333 becomes 0xFF333333.
        state.color = mat == null ? 0xFFFFFFFF : 0xFF000000 | mat.darkColor();
    }
}
