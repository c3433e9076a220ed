package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the ammo press. */
public class AmmoPressRenderState extends CompatRenderState {

    /**
     * Y rotation in degrees.
     */
    public float yaw;
    public float lift;
    public float press;
    /** Whether the bullets are drawn. */
    public boolean showBullets;
}
