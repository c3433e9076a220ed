/*
 * A living-entity render state with no fields beyond those it inherits.
 */
package com.selnera.client.render;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class ParasiteMaggotRenderState extends LivingEntityRenderState {
}
