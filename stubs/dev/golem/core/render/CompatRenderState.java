// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

/** What a block entity renderer reads each frame; position, block and light are filled before its own fields. */
public class CompatRenderState extends BlockEntityRenderState {}
