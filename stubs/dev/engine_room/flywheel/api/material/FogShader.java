// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.FogShader, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.Identifier;

public interface FogShader {
    Identifier source();
}
