// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.DynamicVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.client.Camera;

import org.joml.FrustumIntersection;

/** A visual that is updated every frame. */
public interface DynamicVisual extends Visual {
    void beginFrame(Context context);

    interface Context {
        Camera camera();

        FrustumIntersection frustum();

        float partialTick();
    }
}
