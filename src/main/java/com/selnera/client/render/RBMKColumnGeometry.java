/*
 * Static helpers that write axis-aligned box faces into a Quads builder. Each returns the same
 * builder, so callers can stack several boxes into one geometry before build. sides emits the four
 * vertical faces, and caps the top at y1 and the bottom at y0. bounds packs the min and max
 * corners as a two-by-three array.
 */
package com.selnera.client.render;

import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;

final class RBMKColumnGeometry {
    static final float LID_HEIGHT = 4F / 16F;

    private RBMKColumnGeometry() {
    }

    /**
     * A prebuilt box with a unit footprint, a quarter block tall (4/16), split into side and cap
     * geometries so each can take its own surface.
     */
    static final Geometry LID_SIDES = sides(Quads.named("hbm:rbmk_lid_side"), 0F, 0F, 0F, 1F, LID_HEIGHT, 1F).build();
    static final Geometry LID_CAPS = caps(Quads.named("hbm:rbmk_lid_cap"), 0F, 0F, 0F, 1F, LID_HEIGHT, 1F).build();

    static Quads.Builder sides(Quads.Builder quads, float x0, float y0, float z0, float x1, float y1, float z1) {
        face(quads, 0F, 0F, -1F, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        face(quads, 0F, 0F, 1F, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(quads, -1F, 0F, 0F, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        face(quads, 1F, 0F, 0F, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
        return quads;
    }

    static Quads.Builder caps(Quads.Builder quads, float x0, float y0, float z0, float x1, float y1, float z1) {
        quads.normal(0F, 1F, 0F)
            .vertex(x0, y1, z0, 0F, 0F)
            .vertex(x0, y1, z1, 0F, 1F)
            .vertex(x1, y1, z1, 1F, 1F)
            .vertex(x1, y1, z0, 1F, 0F);
        quads.normal(0F, -1F, 0F)
            .vertex(x0, y0, z1, 0F, 1F)
            .vertex(x0, y0, z0, 1F, 1F)
            .vertex(x1, y0, z0, 1F, 0F)
            .vertex(x1, y0, z1, 0F, 0F);
        return quads;
    }

    static float[][] bounds(float x0, float y0, float z0, float x1, float y1, float z1) {
        return new float[][] {{x0, y0, z0}, {x1, y1, z1}};
    }

    private static void face(Quads.Builder quads,
                             float nx, float ny, float nz,
                             float ax, float ay, float az,
                             float bx, float by, float bz,
                             float cx, float cy, float cz,
                             float dx, float dy, float dz) {
        // Vertices take the UVs (0,0), (1,0), (1,1) and (0,1) in the order given, so each texture
        // stretches over the whole face.
        quads.normal(nx, ny, nz)
            .vertex(ax, ay, az, 0F, 0F)
            .vertex(bx, by, bz, 1F, 0F)
            .vertex(cx, cy, cz, 1F, 1F)
            .vertex(dx, dy, dz, 0F, 1F);
    }
}
