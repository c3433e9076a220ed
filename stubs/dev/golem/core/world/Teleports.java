// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Teleports, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class Teleports {
    private Teleports() {}

    /** Moves the entity to the position, into the target level if it is another one. */
    public static void toLevel(Entity entity, ServerLevel target, double x, double y, double z) {
        if (entity.level() != target) {
            entity.setLevel(target);
            target.addFreshEntity(entity);
        }
        entity.teleportTo(x, y, z);
    }
}
