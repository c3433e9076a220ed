/*
 * Per-frame render snapshot holding only the gas turbine's yaw.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class GasTurbineRenderState extends CompatRenderState {
    public float yaw;
}
