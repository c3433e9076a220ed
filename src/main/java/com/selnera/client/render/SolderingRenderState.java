package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/**
 * Per-frame state for the soldering station: the body yaw, whether the output item shows,
 * and the item itself.
 */
public class SolderingRenderState extends CompatRenderState {

    public float yaw;
    /**
     * Final and reused across frames, so each extract refills it in place rather than replacing
     * it.
     */
    public final CompatItemRenderState outputItem = new CompatItemRenderState();
    public boolean showItem;
    /**
     * Whether the output item renders as a 3D model rather than flat.
     */
    public boolean itemIs3d;
}
