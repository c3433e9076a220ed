// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.Effect, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.level.LevelAccessor;

/** Something with no block entity or entity behind it that still gets a visual. */
public interface Effect {
    LevelAccessor level();

    EffectVisual<?> visualize(VisualizationContext context, float partialTick);
}
