/*
 * Render state holding a yaw and a missile model that may be null.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import org.jspecify.annotations.Nullable;

public class LaunchPadRenderState extends CompatRenderState {
    public float yaw;
    public MissileModels.@Nullable MissileModel missile;
}
