/*
 * A living-entity render state adding a flap value and a fat flag.
 */
package com.selnera.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class PigeonRenderState extends LivingEntityRenderState {
    public float flap;
    public boolean fat;
}
