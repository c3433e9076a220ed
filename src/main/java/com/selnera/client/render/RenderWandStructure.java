/*
 * Draws an outline box for the wand structure block entity while its block is in SAVE mode.
 * extract copies the mode test and the tile's three sizes into State. submit turns them into
 * twelve white edges, and line emits each edge as a two-vertex segment carrying its unit
 * direction. The renderer asks to draw off screen and out to 256 blocks, so the box can still show
 * when the block itself is out of view.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockWandStructure;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.world.phys.Vec3;

/**
 * Wand Structure editor box: in SAVE mode, a white wireframe box of
 * sizeX x sizeZ, spanning from one block above the wand up to sizeY + 1.
 */
public final class RenderWandStructure
        implements CompatBER<BlockWandStructure.TileEntityWandStructure, RenderWandStructure.State> {

    /**
     * These fields are package-private and are written only by extract.
     */
    public static final class State extends CompatRenderState {
        boolean save;
        int sizeX;
        int sizeY;
        int sizeZ;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int viewDistance() {
        return 256;
    }

    @Override
    public void extract(BlockWandStructure.TileEntityWandStructure tile, State state,
                        float partialTicks, Vec3 cameraPosition) {
        // A block state without MODE counts as SAVE, so the box shows by default.
        state.save = tile.getBlockState()
                .getOptionalValue(BlockWandStructure.MODE)
                .orElse(BlockWandStructure.Mode.SAVE)
                == BlockWandStructure.Mode.SAVE;
        state.sizeX = tile.sizeX;
        state.sizeY = tile.sizeY;
        state.sizeZ = tile.sizeZ;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink,
                       CameraInfo camera) {
        // Any mode other than SAVE submits nothing.
        if (!state.save) return;
        float x1 = 0.0F;
        // The box starts one block above the wand, so y runs from 1 to sizeY + 1. For example,
        // sizeY 5 spans y 1 to 6 in block-local units, while x and z start at the wand's own
        // corner.
        float y1 = 1.0F;
        float z1 = 0.0F;
        float x2 = state.sizeX;
        float y2 = state.sizeY + 1;
        float z2 = state.sizeZ;
        int white = 0xFFFFFFFF;
        // The two corners (x1,z1) and (x2,z2), taken at heights y1 and y2, yield the twelve edges
        // of the cuboid. Each edge goes into the lines render type as one segment.
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.lines(), (pose, buffer) -> {
            // Top square, bottom square, then the four verticals.
            line(buffer, pose, x1, y2, z1, x1, y2, z2, white);
            line(buffer, pose, x1, y2, z2, x2, y2, z2, white);
            line(buffer, pose, x2, y2, z2, x2, y2, z1, white);
            line(buffer, pose, x2, y2, z1, x1, y2, z1, white);
            line(buffer, pose, x1, y1, z1, x1, y1, z2, white);
            line(buffer, pose, x1, y1, z2, x2, y1, z2, white);
            line(buffer, pose, x2, y1, z2, x2, y1, z1, white);
            line(buffer, pose, x2, y1, z1, x1, y1, z1, white);
            line(buffer, pose, x1, y1, z1, x1, y2, z1, white);
            line(buffer, pose, x2, y1, z1, x2, y2, z1, white);
            line(buffer, pose, x2, y1, z2, x2, y2, z2, white);
            line(buffer, pose, x1, y1, z2, x1, y2, z2, white);
        });
    }

    /**
     * Emits one segment from (x0,y0,z0) to (x1,y1,z1). Both vertices get the segment's direction
     * scaled to length 1.
     */
    private static void line(VertexConsumer buffer, PoseStack.Pose pose,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1, int color) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Zero-length edges are skipped because dividing by their length would give NaN
        // directions. For example, with sizeX 0, x1 equals x2 and every edge along X has length 0.
        if (len < 1.0E-6F) return;
        dx /= len;
        dy /= len;
        dz /= len;
        Vertexes.line(buffer, pose, x0, y0, z0, color, dx, dy, dz);
        Vertexes.line(buffer, pose, x1, y1, z1, color, dx, dy, dz);
    }
}
