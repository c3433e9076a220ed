package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for the satellite link.
 */
public class SatLinkRenderState extends CompatRenderState {

    /**
     * Plain fields filled by the satellite link's extract.
     */
    public float rot;
    public float lift;
    public float offsetX;
    public float offsetZ;
}
