package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Frame state of the Hephaestus renderer. */
public final class HephaestusRenderState extends CompatRenderState {

    /**
     * Animation value extracted each frame for the Hephaestus renderer.
     */
    public float movement;
    public boolean on;
}
