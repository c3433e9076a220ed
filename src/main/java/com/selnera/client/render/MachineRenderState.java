package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for machine block entity renderers such as {@link MachineObjRenderer}.
 */
public class MachineRenderState extends CompatRenderState {
    /** Per-block facing yaw in degrees. */
    public float yaw;
    /** Whether the frame parts are shown. */
    public boolean showFrame = true;
    /** Whether the machine is a burning wreck. */
    public boolean burningWreck;
    /** World game time used for the wreck effects. */
    public long wreckGameTime;
}
