/*
 * Adds bulk vertex-writing calls to a vertex buffer: camera-facing ribbons, single position-color
 * vertices, model parts read from a float array, and fixed-size blocks of vertices. Block writes
 * need a set call order: a begin call sized in vertices, then that many per-vertex calls, then
 * hbm$endBlock.
 */
package com.selnera.interfaces.injected;

import com.mojang.blaze3d.vertex.PoseStack;

public interface BufferBuilderExtension {
    void hbm$ribbon(float ax,
                    float ay,
                    float az,
                    float vx,
                    float vy,
                    float vz,
                    int color,
                    int light,
                    float halfWidth,
                    float length,
                    int side);

    boolean hbm$positionColor(float x, float y, float z, int color);

    /**
     * first and count pick the slice of model to write, together with pose, light, overlay, color
     * and one UV rectangle for the whole part.
     */
    boolean hbm$putPart(float[] model,
                        int first,
                        int count,
                        PoseStack.Pose pose,
                        int light,
                        int overlay,
                        int color,
                        float u,
                        float v,
                        float maxU,
                        float maxV);

    /**
     * Opens a block of full-format vertices, each filled by one hbm$blockVertex call with
     * position, color, UV, light, overlay and normal.
     */
    boolean hbm$beginBlock(int vertices);
    void hbm$blockVertex(float x,
                         float y,
                         float z,
                         int color,
                         float u,
                         float v,
                         int light,
                         int overlay,
                         float nx,
                         float ny,
                         float nz);

    /**
     * Color-only form of hbm$beginBlock, filled by hbm$colorVertex calls.
     */
    boolean hbm$beginColorBlock(int vertices);
    void hbm$colorVertex(float x,
                         float y,
                         float z,
                         int color);

    /**
     * Closes whichever block was last opened.
     */
    void hbm$endBlock();
}
