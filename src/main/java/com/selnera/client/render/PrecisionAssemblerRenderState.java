/*
 * Holds one precision assembler frame's values for its renderer: yaw, frame visibility, ring and
 * arm positions, striker values and the output item's state and flags.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

public final class PrecisionAssemblerRenderState extends CompatRenderState {

    public float yaw;
    public boolean showFrame;

    public double ring;

    /**
     * These arrays have a fixed length of three and four and are final, so their elements are
     * written in place.
     */
    public final double[] arm = new double[3];
    public final double[] strikers = new double[4];

    public final CompatItemRenderState outputItem = new CompatItemRenderState();
    public boolean showItem;
    public boolean itemIsBlock;
    public boolean itemIs3d;
}
