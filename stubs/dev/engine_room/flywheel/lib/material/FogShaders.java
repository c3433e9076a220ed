// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.FogShaders, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.FogShader;

import net.minecraft.resources.Identifier;

public final class FogShaders {
    public static final FogShader NONE = new SimpleFogShader(Identifier.fromNamespaceAndPath("flywheel", "fog/none.glsl"));

    private FogShaders() {
    }
}
