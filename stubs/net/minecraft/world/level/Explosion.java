// Stand-in for Minecraft: net.minecraft.world.level.Explosion, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import org.jspecify.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface Explosion {
    /**
     * Returns only a living source; Minecraft also follows primed TNT and projectiles to owners.
     */
    static @Nullable LivingEntity getIndirectSourceEntity(@Nullable Entity source) {
        return source instanceof LivingEntity living ? living : null;
    }

    ServerLevel level();

    BlockInteraction getBlockInteraction();

    @Nullable LivingEntity getIndirectSourceEntity();

    @Nullable Entity getDirectSourceEntity();

    float radius();

    Vec3 center();

    boolean canTriggerBlocks();

    boolean shouldAffectBlocklikeEntities();

    enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
