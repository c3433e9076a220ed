package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.Set;

/**
 * The gauge's item icon: a panel slab carrying four dials, each with a tinted
 * "Needle" turned to a fixed rest angle about {@link Gem.Axes#X}.
 */
final class RBMKGaugeIcon {

    private RBMKGaugeIcon() {}

    static final String PANEL = "Panel";

    /**
     * Opaque dark red in ARGB, applied to every needle.
     */
    private static final int NEEDLE_TINT = 0xFF800000;
    private static final float NEEDLE_REST = 85F;

    /** The panel slab is 0.75 deep and the whole icon is turned 90° about Y. */
    static final float ICON_YAW = 90F;
    static final float PANEL_DEPTH = 0.75F;
    static final Geometry SLAB = box(Quads.named("hbm:rbmk_gauge_panel"),
            0, 0, 0, PANEL_DEPTH, 1, 1).build();

    /** Declares the icon under {@code builder}; the panel and needle surfaces come from {@code partSurfaces}. */
    static void declare(ItemGem.Builder builder, WavefrontObj model, Surface dialSurface, Map<String, Surface> partSurfaces) {
        Surface panel = partSurfaces.get(PANEL);
        Surface needle = partSurfaces.get("Needle");
        Gem.Part<ItemPose> facing = builder.joint().translate(0.5F, 0, 0.5F).rotate(Gem.Axes.Y, ICON_YAW);
        // Slab bounds passed explicitly match its box corners, 0..PANEL_DEPTH on X and 0..1 on Y
        // and Z.
        builder.child(facing, SLAB, panel, new float[][] {{0, 0, 0},
                        {PANEL_DEPTH, 1, 1}})
                .translate(-0.5F, 0, -0.5F);
        for (int i = 0; i < 4; i++) {
            // Dials form a 2x2 grid: i/2 picks the row and i%2 the column, giving offsets 0.25 or
            // -0.25 on Y and Z.
            Gem.Part<ItemPose> dial = facing.joint().translate(0.25F, (i / 2) * -0.5F + 0.25F, (i % 2) * -0.5F + 0.25F);
            builder.child(dial, model.part("Gauge"), dialSurface, model.boundsIncluding(Set.of("Gauge")));
            builder.child(dial, model.part("Needle"), needle, null)
                    .tint(state -> NEEDLE_TINT)
                    .translate(0, 7 / 16F, -2 / 16F).rotate(Gem.Axes.X, NEEDLE_REST).translate(0, -7 / 16F, 2 / 16F);
        }
    }

    /** One axis-aligned box as six faces. */
    static Quads.Builder box(Quads.Builder faces, float u0, float v0, float w0, float u1, float v1, float w1) {
        // U, V and W are X, Y and Z; each face's texture coordinates are taken from the two
        // coordinates in its plane, flipped where needed.
        face(faces, 0, 0, -1, u1, v0, w0, 1 - u1, 1 - v0, u0, v0, w0, 1 - u0, 1 - v0, u0, v1, w0, 1 - u0, 1 - v1, u1, v1, w0, 1 - u1, 1 - v1);
        face(faces, 0, 0, 1, u0, v0, w1, u0, 1 - v0, u1, v0, w1, u1, 1 - v0, u1, v1, w1, u1, 1 - v1, u0, v1, w1, u0, 1 - v1);
        face(faces, -1, 0, 0, u0, v0, w0, w0, 1 - v0, u0, v0, w1, w1, 1 - v0, u0, v1, w1, w1, 1 - v1, u0, v1, w0, w0, 1 - v1);
        face(faces, 1, 0, 0, u1, v0, w1, 1 - w1, 1 - v0, u1, v0, w0, 1 - w0, 1 - v0, u1, v1, w0, 1 - w0, 1 - v1, u1, v1, w1, 1 - w1, 1 - v1);
        face(faces, 0, 1, 0, u0, v1, w0, u0, w0, u1, v1, w0, u1, w0, u1, v1, w1, u1, w1, u0, v1, w1, u0, w1);
        face(faces, 0, -1, 0, u1, v0, w1, u1, 1 - w1, u1, v0, w0, u1, 1 - w0, u0, v0, w0, u0, 1 - w0, u0, v0, w1, u0, 1 - w1);
        return faces;
    }

    /** One quad with corners given as {@code x,y,z,u,v}, its winding flipped to match the normal's direction. */
    private static void face(Quads.Builder faces, float nx, float ny, float nz, float... corners) {
        // Edges from corner 0 to corners 1 and 2; each corner has 5 floats, so those start at 5
        // and 10.
        float ax = corners[5] - corners[0], ay = corners[6] - corners[1], az = corners[7] - corners[2];
        float bx = corners[10] - corners[0], by = corners[11] - corners[1], bz = corners[12] - corners[2];
        // Dot product of the edges' cross product with the normal; negative means the listed order
        // winds against the normal.
        float facing = (ay * bz - az * by) * nx + (az * bx - ax * bz) * ny + (ax * by - ay * bx) * nz;
        faces.normal(nx, ny, nz);
        for (int corner = 0; corner < 4; corner++) {
            // A negative facing reverses the corner order, so the quad faces along its normal.
            int source = (facing >= 0 ? corner : 3 - corner) * 5;
            faces.vertex(corners[source], corners[source + 1], corners[source + 2], corners[source + 3], corners[source + 4]);
        }
    }
}
