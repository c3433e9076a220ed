package com.selnera.client.render.flywheel;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.material.FogShader;
import dev.engine_room.flywheel.lib.material.SimpleFogShader;

/** Shader pieces shared by the instanced effect visuals (particles drawn through Flywheel). */
public final class EffectVisuals {

    /**
     * Fog that fades an additive effect out (towards transparent black) instead of tinting it with the fog colour, so
     * glowing particles do not turn into fog-coloured blobs at a distance.
     */
    public static final FogShader FADE = new SimpleFogShader(RegistryUtil.id("fog/fade.glsl"));

    private EffectVisuals() {}
}
