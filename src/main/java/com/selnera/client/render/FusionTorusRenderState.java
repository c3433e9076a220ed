/*
 * Per-frame fusion torus render snapshot: magnet value, four connection flags, plasma colour and
 * alpha, texture scroll offsets and a detail flag.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class FusionTorusRenderState extends CompatRenderState {
    public float magnet;
    public final boolean[] connections = new boolean[4];

    public boolean burning;
    public float plasmaR = 1f, plasmaG = 0.2f, plasmaB = 0.6f;
    public float plasmaAlpha;
    public float mainScroll;
    public float glowScroll;
    public float sparkleU;
    public float sparkleV;

    public boolean detailed;
}
