/*
 * Per-frame crucible values; dirOrdinal starts at 3, and both pour colors start at -1, the value
 * the collider injector uses for an empty tank.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class CrucibleRenderState extends CompatRenderState {
    public float yaw;
    public int dirOrdinal = 3;
    public float poolLevel;
    public int wastePourColor = -1;
    public float wastePourLen;
    public int recipePourColor = -1;
    public float recipePourLen;
}
