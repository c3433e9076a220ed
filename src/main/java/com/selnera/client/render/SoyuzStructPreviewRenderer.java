/*
 * Draws a fixed three-material ghost of the launch structure around the block entity. The three
 * material groups are launcher plate, concrete pad and scaffold. Each group's inclusive boxes are
 * expanded once, at class load, into a flat array of cell offsets. On every frame, submit draws
 * all three groups without consulting the render state or the world, so the whole layout always
 * shows. Each group is one custom-geometry submission with its own texture, and every cell in it
 * is a white-tinted, 0.75-alpha inset cube from SmallBlockPronter.cube.
 */
package com.selnera.client.render;

import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzStruct;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * A translucent ghost of the Soyuz launch structure in three material groups — launcher
 * plate, concrete pad, scaffold — each a list of offsets meshed as small pronter cubes.
 */
public final class SoyuzStructPreviewRenderer implements CompatBER<TileEntitySoyuzStruct, CompatRenderState> {

    /**
     * Passed as the light value of every vertex, so each cube gets the same constant light
     * wherever the structure stands.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float ALPHA = 0.75F;

    private static final Identifier PLATE = tex("struct_launcher");
    private static final Identifier CONCRETE = tex("concrete");
    private static final Identifier SCAFFOLD = tex("struct_scaffold");

    // Boxes are inclusive {minX,minY,minZ,maxX,maxY,maxZ}.
    private static final int[][] PLATE_BOXES = {
            {-6, 3, -6, 6, 4, 6},
            {-1, 3, -8, 1, 4, -7},
            {-2, 3, 7, 2, 4, 9},
            {-2, 51, 5, 2, 51, 9},
            {-1, 38, -8, 1, 38, -6}
    };
    private static final int[][] CONCRETE_BOXES = {
            {3, 0, 3, 6, 2, 6},
            {-6, 0, 3, -3, 2, 6},
            {-6, 0, -6, -3, 2, -3},
            {3, 0, -6, 6, 2, -3},
            {-1, 0, -8, 1, 2, -6},
            {-2, 0, 5, 2, 2, 9}
    };
    private static final int[][] SCAFFOLD_BOXES = {
            {-1, 5, 6, 1, 50, 8},
            {0, 5, -7, 0, 37, -7}
    };

    /**
     * Expanded once at class initialisation, so frames only loop over floats. For example, the
     * first plate box {-6,3,-6,6,4,6} alone contributes 13 × 2 × 13 = 338 cells, that is, 1014
     * floats.
     */
    private static final float[] PLATE_CELLS = cells(PLATE_BOXES);
    private static final float[] CONCRETE_CELLS = cells(CONCRETE_BOXES);
    private static final float[] SCAFFOLD_CELLS = cells(SCAFFOLD_BOXES);

    /**
     * A bare state is enough because nothing is extracted per frame; submit reads only the static
     * cell arrays.
     */
    @Override
    public CompatRenderState createRenderState() {
        return new CompatRenderState();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int viewDistance() {
        return 256;
    }

    /**
     * Issues exactly three submissions in the fixed order plate, concrete, scaffold, one per
     * texture, with the cull variant of the translucent render type.
     */
    public void submit(CompatRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        draw(poseStack, sink, PLATE, PLATE_CELLS);
        draw(poseStack, sink, CONCRETE, CONCRETE_CELLS);
        draw(poseStack, sink, SCAFFOLD, SCAFFOLD_CELLS);
    }

    private static void draw(PoseStack poseStack, SubmitSink sink, Identifier texture, float[] cells) {
        sink.submitCustomGeometry(poseStack,
                CompatRenderTypes.entityTranslucentCull(texture),
                (pose, buffer) -> {
                    // Steps by 3 because the array holds x, y, z triples; its length is always a
                    // multiple of 3 by construction in cells.
                    for (int i = 0; i < cells.length; i += 3) {
                        SmallBlockPronter.cube(pose, buffer, cells[i], cells[i + 1], cells[i + 2],
                                1F, 1F, 1F, ALPHA, FULL_BRIGHT);
                    }
                });
    }

    /** Expands inclusive boxes into flat x,y,z triples at cell granularity. */
    private static float[] cells(int[][] boxes) {
        // Both bounds are inclusive, so a box whose min equals its max on an axis still yields one
        // layer on that axis.
        List<float[]> out = new ArrayList<>();
        for (int[] b : boxes) {
            for (int x = b[0]; x <= b[3]; x++) {
                for (int y = b[1]; y <= b[4]; y++) {
                    for (int z = b[2]; z <= b[5]; z++) {
                        out.add(new float[]{x, y, z});
                    }
                }
            }
        }
        // Copies each triple into one contiguous array so the draw loop avoids per-cell objects;
        // cell order follows box order, then x, y, z.
        float[] flat = new float[out.size() * 3];
        for (int i = 0; i < out.size(); i++) {
            System.arraycopy(out.get(i), 0, flat, i * 3, 3);
        }
        return flat;
    }

    /**
     * Builds an identifier in the "hbm" namespace under textures/blocks/ with a .png suffix, e.g.
     * "concrete" becomes hbm:textures/blocks/concrete.png.
     */
    private static Identifier tex(String name) {
        return Ids.of("hbm", "textures/blocks/" + name + ".png");
    }
}
