/*
 * Per-frame render snapshot of a machine's facing yaw and spin.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class FusionSpinRenderState extends CompatRenderState {
    public float yaw;
    public float spin;
}
