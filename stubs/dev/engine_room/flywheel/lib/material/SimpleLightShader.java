// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleLightShader, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.LightShader;

import net.minecraft.resources.Identifier;

public record SimpleLightShader(Identifier source) implements LightShader {
}
