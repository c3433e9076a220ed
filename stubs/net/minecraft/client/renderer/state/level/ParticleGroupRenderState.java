// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.ParticleGroupRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.SubmitNodeCollector;

public interface ParticleGroupRenderState {
    void submit(SubmitNodeCollector collector, CameraRenderState camera);

    default void clear() {
    }
}
