// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.CulledDynamicVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.DynamicVisual;

import org.joml.FrustumIntersection;

/** A frame-updated visual that skips frames in which it is out of view or distance limited. */
public interface CulledDynamicVisual extends SimpleDynamicVisual {
    void frame(DynamicVisual.Context context);

    boolean isVisible(FrustumIntersection frustum);

    boolean doDistanceLimitThisFrame(DynamicVisual.Context context);

    @Override
    default void beginFrame(DynamicVisual.Context context) {
        if (isVisible(context.frustum()) && !doDistanceLimitThisFrame(context)) frame(context);
    }
}
