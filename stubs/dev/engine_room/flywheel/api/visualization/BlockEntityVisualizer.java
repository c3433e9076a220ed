// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the visuals of one block entity type. */
public interface BlockEntityVisualizer<T extends BlockEntity> {
    BlockEntityVisual<? super T> createVisual(VisualizationContext context, T blockEntity, float partialTick);

    /** Whether the vanilla renderer is skipped for this block entity while it has a visual. */
    boolean skipVanillaRender(T blockEntity);
}
