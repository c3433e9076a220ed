// Stand-in for NeoForge: net.neoforged.neoforge.event.EventHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The places where the game asks mods before it acts; no listener in this host changes the answer. */
public final class EventHooks {
    private EventHooks() {}

    /** Whether {@code entity} may change blocks: the mob griefing rule. */
    public static boolean canEntityGrief(ServerLevel level, @Nullable Entity entity) {
        return level.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    /** Whether the impact is cancelled. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
        return false;
    }

    /** Lets listeners remove entries from {@code list}, the entities the explosion will hit. */
    public static void onExplosionDetonate(Level level, Explosion explosion, List<Entity> list, List<BlockPos> blocks) {}

    /** The knockback the explosion gives {@code entity}. */
    public static Vec3 getExplosionKnockback(Level level, Explosion explosion, Entity entity, Vec3 initialVelocity,
            List<BlockPos> blocks) {
        return initialVelocity;
    }
}
