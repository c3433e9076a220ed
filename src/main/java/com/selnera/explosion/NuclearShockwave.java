/*
 * Damages, ignites and pushes entities caught in a spherical blast. sweep takes the entities in
 * the bounding cube, drops those beyond the radius or exempt, and queues a line-of-sight query for
 * each remaining one in a single batch aimed at the detonation. A second pass applies the same
 * filter, so only queued entities reach the slot lookup; it skips those whose eye line is blocked
 * and hands the rest to apply.
 */
package com.selnera.explosion;

import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.items.weapon.sedna.factory.ConfettiUtil;
import com.selnera.lib.ModDamageTypes;
import com.selnera.lib.ModifiedDamageSource;
import com.selnera.util.LineOfSight;
import com.selnera.util.SectionAccess;

import java.util.List;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.feline.Ocelot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Blast damage for entities within a radius that have line of sight to the
 * detonation: damaged, set on fire and, if the hit landed, pushed away.
 * <p>
 * Cats, ocelots, creative players and a few projectile types are exempt.
 */
public final class NuclearShockwave {

    /**
     * Peak damage used by the five-argument sweep.
     */
    private static final float PEAK = 250F;
    private static final float BURN_SECONDS = 5F;
    private static final double PUSH = 0.2D;
    /**
     * Below this distance the push direction is undefined, so the push is skipped instead of
     * dividing by almost zero.
     */
    private static final double PUSH_FLOOR = 1.0E-4D;

    private NuclearShockwave() {}

    public static void sweep(final Level level, final double x, final double y, final double z, final double radius) {
        sweep(level, x, y, z, radius, PEAK);
    }

    /**
     * @param peak damage at the detonation point; fades linearly to nothing at the outer radius
     */
    public static void sweep(final Level level, final double x, final double y, final double z, final double radius,
                             final float peak) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // A cube query comes first; the squared-distance test below trims it to a sphere.
        final List<Entity> candidates = server.getEntities(null, new AABB(
            x - radius, y - radius, z - radius,
            x + radius, y + radius, z + radius
        ));
        if (candidates.isEmpty()) {
            return;
        }

        final double reach = radius * radius;
        final DamageSource source = server.damageSources().source(ModDamageTypes.NUCLEAR_BLAST);
        final DamageSource piercing = ModifiedDamageSource.of(source, true, 0D, 100F, 0F);

        // Entities whose eye line to the detonation is blocked are skipped.
        final LineOfSight.Batch batch = new LineOfSight.Batch(server, new SectionAccess.LoadingReader(server));
        batch.reset(x, y, z);
        final int[] slots = new int[candidates.size()];
        for (int i = 0; i < slots.length; i++) {
            final Entity entity = candidates.get(i);
            // -1 marks entities out of range or exempt; every other entity gets the slot batch.add
            // returns for its eye position and section.
            slots[i] = squared(entity, x, y, z) > reach || exempt(entity)
                ? -1
                : batch.add(
                    entity.getX(), entity.getEyeY(), entity.getZ(),
                    SectionPos.asLong(entity.blockPosition())
                );
        }

        for (int i = 0; i < slots.length; i++) {
            final Entity entity = candidates.get(i);
            // Range uses the entity's feet Y, while line of sight and the push use its eye Y.
            final double squared = squared(entity, x, y, z);
            if (squared > reach || exempt(entity)) {
                continue;
            }
            final double ex = entity.getX();
            final double ey = entity.getEyeY();
            final double ez = entity.getZ();
            // A negative slot from batch.add falls back to a direct blocked query from the same
            // eye position.
            if (slots[i] < 0
                ? batch.blocked(ex, ey, ez)
                : batch.blocked(slots[i], ex, ey, ez)) {
                continue;
            }
            apply(server, entity, x, y, z, radius, peak, squared, source, piercing);
        }
    }

    private static double squared(final Entity entity, final double x, final double y, final double z) {
        final double dx = entity.getX() - x;
        final double dy = entity.getY() - y;
        final double dz = entity.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    private static void apply(final ServerLevel server, final Entity entity, final double x, final double y,
                              final double z, final double radius, final float peak, final double squared,
                              final DamageSource source, final DamageSource piercing) {
        // Linear falloff: with peak 250 and radius 45, an entity 15 blocks away takes 250 * 30 /
        // 45, about 166.7; near the edge it tends to 0.
        final float amount = (float) (peak * (radius - Math.sqrt(squared)) / radius);
        boolean landed = true;
        // Only living entities that are still alive take the piercing source and report whether
        // the hit landed; everything else takes the plain source and keeps landed true, so it is
        // still pushed.
        if (entity instanceof LivingEntity living && living.isAlive()) {
            landed = living.hurtServer(server, piercing, amount);
            if (!living.isAlive()) {
                // Confetti is decided with the plain source, not the piercing one, and only for an
                // entity this hit killed.
                ConfettiUtil.decideConfetti(living, source);
            }
        } else {
            entity.hurtServer(server, source, amount);
        }
        // Fire is set whether or not the damage landed.
        entity.igniteForSeconds(BURN_SECONDS);

        if (!landed) {
            return;
        }

        final double wx = entity.getX() - x;
        final double wy = entity.getEyeY() - y;
        final double wz = entity.getZ() - z;
        final double length = Math.sqrt(wx * wx + wy * wy + wz * wz);
        if (length >= PUSH_FLOOR) {
            entity.push(PUSH * wx / length, PUSH * wy / length, PUSH * wz / length);
        }
    }

    /**
     * Among players only creative ones are exempt; entity types not listed here are all affected.
     */
    private static boolean exempt(final Entity entity) {
        return entity instanceof Ocelot
            || entity instanceof Cat
            || entity instanceof EntityBulletBeamBase
            || entity instanceof EntityBulletBaseMK4
            || entity instanceof GrenadeUniversalEntity
            || entity instanceof Player player && player.isCreative();
    }
}
