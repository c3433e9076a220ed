// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatEntityRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** What an entity renderer reads each frame; position, age and light are filled before its own fields. */
public class CompatEntityRenderState extends EntityRenderState {}
