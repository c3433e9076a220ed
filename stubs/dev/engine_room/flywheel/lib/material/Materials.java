// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.Materials, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.Material;

public final class Materials {
    public static final Material CUTOUT = SimpleMaterial.builder()
            .cutout(CutoutShaders.ONE_TENTH)
            .build();
    public static final Material CUTOUT_NO_CULL = SimpleMaterial.builderOf(CUTOUT)
            .backfaceCulling(false)
            .build();

    private Materials() {
    }
}
