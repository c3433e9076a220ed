// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.LightShaders, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.LightShader;

import net.minecraft.resources.Identifier;

public final class LightShaders {
    public static final LightShader SMOOTH = new SimpleLightShader(Identifier.fromNamespaceAndPath("flywheel", "light/smooth.glsl"));
    public static final LightShader FLAT = new SimpleLightShader(Identifier.fromNamespaceAndPath("flywheel", "light/flat.glsl"));
    /** Full bright: the light of the level is ignored. */
    public static final LightShader NONE = new SimpleLightShader(Identifier.fromNamespaceAndPath("flywheel", "light/none.glsl"));

    private LightShaders() {
    }
}
