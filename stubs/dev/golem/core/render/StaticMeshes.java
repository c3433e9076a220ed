// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.StaticMeshes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

/** Meshes that never change, drawn as they are. */
public final class StaticMeshes {
    private StaticMeshes() {}

    /** Readies the mesh buffers; the stand-in keeps none on a GPU. */
    public static void init() {}

    public static void submit(SubmitSink sink, PoseStack poseStack, Surface surface, Geometry mesh, int light, int overlay, int color) {
        sink.submitCustomGeometry(poseStack, surface.renderType(), (pose, buffer) -> mesh.draw(pose, buffer, light, overlay, color));
    }
}
