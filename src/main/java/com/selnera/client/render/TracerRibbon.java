package com.selnera.client.render;

import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.List;

/**
 * The vertex layout of a GPU-expanded tracer ribbon. Each vertex carries the ribbon's anchor and direction rather than
 * a finished corner: the vertex shader widens it sideways to face the camera, so one ribbon is drawn as a thin quad
 * that always shows its full width. Elements, in order:
 * <ul>
 *   <li>{@code Position} — the anchor (the bullet's tip), 3 floats;</li>
 *   <li>{@code Direction} — the unit vector from the tip back along the trail, 3 floats;</li>
 *   <li>{@code Color} — packed ABGR, 4 bytes;</li>
 *   <li>{@code UV2} — packed light, 2 shorts;</li>
 *   <li>{@code Ribbon} — half-width, length and side ({@link #SIDE_LEFT}/{@link #SIDE_RIGHT} at the tip,
 *   {@code +2} at the tail), 3 floats.</li>
 * </ul>
 */
public final class TracerRibbon {

    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    /** Added to a side to place the vertex at the tail end of the ribbon. */
    public static final int TAIL = 2;

    /** Bytes per vertex: position 12, direction 12, colour 4, light 4, ribbon 12. */
    public static final int VERTEX_SIZE = 12 + 12 + 4 + 4 + 12;

    public static final VertexFormat FORMAT = new VertexFormat("hbm:tracer_ribbon",
            List.of("Position", "Direction", "Color", "UV2", "Ribbon"), VERTEX_SIZE);

    /** The four corners of one ribbon, in quad order: tip left, tip right, tail right, tail left. */
    public static final int[] CORNERS = {SIDE_LEFT, SIDE_RIGHT, SIDE_RIGHT | TAIL, SIDE_LEFT | TAIL};

    private TracerRibbon() {}
}
