// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.EntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.entity.Entity;

public interface EntityVisual<T extends Entity> extends Visual {
}
