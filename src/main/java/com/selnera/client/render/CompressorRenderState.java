/*
 * Per-frame yaw, lift and fan values; not final, so subclasses may extend it.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class CompressorRenderState extends CompatRenderState {
    public float yaw;
    public float lift;
    public float fan;
}
