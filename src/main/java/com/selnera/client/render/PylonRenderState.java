/*
 * Mutable holder for a pylon's yaw, two tilt angles, steel and transformer flags, a colour, and
 * its wire halves.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import java.util.ArrayList;
import java.util.List;

public class PylonRenderState extends CompatRenderState {
    public float yaw;
    public float rotX;
    public float rotZ;
    public boolean steel;
    public boolean transformer;
    public int color;
    /**
     * Final, so its contents change rather than the list being replaced.
     */
    public final List<WireHalf> wires = new ArrayList<>();

    // One half of one wire
    public record WireHalf(double x0, double y0, double z0, double x1, double y1, double z1, int[] light) {}
}
