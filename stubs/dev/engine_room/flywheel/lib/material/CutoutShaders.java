// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.CutoutShaders, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CutoutShader;

import net.minecraft.resources.Identifier;

public final class CutoutShaders {
    /** Keeps every fragment. */
    public static final CutoutShader OFF = new SimpleCutoutShader(Identifier.fromNamespaceAndPath("flywheel", "cutout/off.glsl"));
    /** Discards fragments with alpha below 0.1. */
    public static final CutoutShader ONE_TENTH = new SimpleCutoutShader(Identifier.fromNamespaceAndPath("flywheel", "cutout/one_tenth.glsl"));

    private CutoutShaders() {
    }
}
