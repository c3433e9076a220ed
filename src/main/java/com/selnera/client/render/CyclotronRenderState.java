package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** which cyclotron parts to draw, plus the spin. */
public final class CyclotronRenderState extends CompatRenderState {
    public boolean ashes;
    public boolean book;
    public boolean gavel;
    public boolean coin;
    /**
     * Spin angle in degrees applied to the rotating part.
     */
    public float rotation;
}
