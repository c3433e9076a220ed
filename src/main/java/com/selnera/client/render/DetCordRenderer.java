/*
 * Draws detonator cord from fixed boxes: a knot cube at the block centre and six strands, each
 * running from the knot to one face. extract copies the block state's six side flags into the
 * state. setup declares the knot as always drawn and each strand as visible only when its flag is
 * set. Because of this, SIDES, STRANDS and the state's array must keep the same order and length.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.DetCord;
import com.selnera.tileentity.bomb.TileEntityDetCord;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

/** Detonator cord: a knot in the middle of the block and a strand out to each side it joins. */
public final class DetCordRenderer extends GemBER<TileEntityDetCord, DetCordRenderer.State> {

    private static final Surface CORD = Surface.cutout("hbm:textures/blocks/det_cord.png");
    /**
     * The cord is 2/16 of a block thick, running from 7/16 to 9/16 on each axis around the centre.
     */
    private static final float LO = 0.4375F, HI = 0.5625F;
    private static final BooleanProperty[] SIDES = {DetCord.DOWN, DetCord.UP, DetCord.NORTH, DetCord.SOUTH, DetCord.WEST, DetCord.EAST};
    private static final Geometry KNOT = box(LO, LO, LO, HI, HI, HI);
    /** Strands in the order of {@link #SIDES}. */
    private static final Geometry[] STRANDS = {
            box(LO, 0F, LO, HI, LO, HI), box(LO, HI, LO, HI, 1F, HI),
            box(LO, LO, 0F, HI, HI, LO), box(LO, LO, HI, HI, HI, 1F),
            box(0F, LO, LO, LO, HI, HI), box(HI, LO, LO, 1F, HI, HI)};

    public static final class State extends CompatRenderState {
        /**
         * Holds one flag per entry in SIDES, refilled by extract each frame.
         */
        final boolean[] sides = new boolean[SIDES.length];
    }

    /** A box from one corner to the other, its faces mapped onto the texture by position. */
    static Geometry box(float x0, float y0, float z0, float x1, float y1, float z1) {
        // Six quads of four vertices each, in this order: bottom, top, the two Z faces, then the
        // two X faces. Each face takes its UVs from the two coordinates it spans, so a box shows
        // the part of the texture its position covers. For example, the knot's top face uses u and
        // v from 0.4375 to 0.5625.
        return Quads.named("det_cord")
                .vertex(x0, y0, z0, x0, z0).vertex(x1, y0, z0, x1, z0).vertex(x1, y0, z1, x1, z1).vertex(x0, y0, z1, x0, z1)
                .vertex(x0, y1, z0, x0, z0).vertex(x0, y1, z1, x0, z1).vertex(x1, y1, z1, x1, z1).vertex(x1, y1, z0, x1, z0)
                .vertex(x0, y0, z0, x0, y0).vertex(x0, y1, z0, x0, y1).vertex(x1, y1, z0, x1, y1).vertex(x1, y0, z0, x1, y0)
                .vertex(x0, y0, z1, x0, y0).vertex(x1, y0, z1, x1, y0).vertex(x1, y1, z1, x1, y1).vertex(x0, y1, z1, x0, y1)
                .vertex(x0, y0, z0, z0, y0).vertex(x0, y0, z1, z1, y0).vertex(x0, y1, z1, z1, y1).vertex(x0, y1, z0, z0, y1)
                .vertex(x1, y0, z0, z0, y0).vertex(x1, y1, z0, z0, y1).vertex(x1, y1, z1, z1, y1).vertex(x1, y0, z1, z1, y0)
                .build();
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var cord = declaration.joint();
        cord.child(KNOT, CORD);
        for (int i = 0; i < SIDES.length; i++) {
            // Copied to an effectively final local so each visibility lambda keeps its own index.
            int side = i;
            cord.child(STRANDS[i], CORD).visibleIf(s -> s.sides[side]);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityDetCord be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // A block state lacking a side property counts as not joined on that side.
        for (int i = 0; i < SIDES.length; i++) state.sides[i] = block.hasProperty(SIDES[i]) && block.getValue(SIDES[i]);
    }
}
