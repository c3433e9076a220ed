// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatBERProvider, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Builds the renderer for a block entity type once the host's renderers are set up. */
@FunctionalInterface
public interface CompatBERProvider<T extends BlockEntity, S extends CompatRenderState> {
    CompatBER<T, S> create(BlockEntityRendererProvider.Context context);
}
