package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame state for the supercomputer's scrolling display. */
public final class SuperComputerRenderState extends CompatRenderState {

    /**
     * Body rotation in degrees.
     */
    public float yaw;
    public boolean running;
    /**
     * Scroll position of the display text.
     */
    public float scroll;
}
