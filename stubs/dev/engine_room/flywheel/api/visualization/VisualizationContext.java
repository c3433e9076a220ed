// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizationContext, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

import net.minecraft.core.Vec3i;

/** What a visual is built with: where its instances come from and the origin their positions are relative to. */
public interface VisualizationContext {
    InstancerProvider instancerProvider();

    Vec3i renderOrigin();
}
