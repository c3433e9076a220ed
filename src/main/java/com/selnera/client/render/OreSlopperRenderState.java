/*
 * Holds the ore slopper's animation values and an item render state in public mutable fields that
 * are written and read directly.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/**
 * Render state for the ore slopper.
 */
public final class OreSlopperRenderState extends CompatRenderState {

    public float yaw;
    public float slide;
    public float extend;
    public float blades;
    public float fan;
    public boolean lifting;
    public final CompatItemRenderState ore = new CompatItemRenderState();
}
