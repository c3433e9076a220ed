// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.Material, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.Identifier;

/** How a mesh is drawn: texture, shaders and render state. */
public interface Material {
    Identifier texture();

    boolean mipmap();

    CutoutShader cutout();

    LightShader light();

    FogShader fog();

    boolean ambientOcclusion();

    CardinalLightingMode cardinalLightingMode();

    boolean backfaceCulling();

    boolean useOverlay();

    boolean useLight();

    Transparency transparency();

    WriteMask writeMask();

    DepthTest depthTest();
}
