// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.CutoutShader, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.Identifier;

public interface CutoutShader {
    Identifier source();
}
