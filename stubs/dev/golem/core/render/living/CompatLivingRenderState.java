// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.CompatLivingRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** What a mob renderer reads each frame. */
public class CompatLivingRenderState extends LivingEntityRenderState {}
