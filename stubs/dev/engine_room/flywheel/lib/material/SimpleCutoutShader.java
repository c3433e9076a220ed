// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleCutoutShader, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CutoutShader;

import net.minecraft.resources.Identifier;

public record SimpleCutoutShader(Identifier source) implements CutoutShader {
}
