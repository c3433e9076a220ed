/*
 * Supplies the default reactions of bullets and beams when they hit something. A block hit
 * shatters a weak tagged block, stops the bullet when the impact is too steep or the bounce budget
 * is spent, or else mirrors the motion off the struck face. Entity hits are handled only on the
 * server: damage goes through the resistance handler with the config's armor negation and
 * piercing, and the knockback the hit produced is rescaled. Each entity hit then decides whether
 * the bullet keeps flying and whether a killed target gets confetti.
 */
package com.selnera.items.weapon.sedna;

import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.weapon.sedna.factory.ConfettiUtil;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.DamageResistanceHandler;

import dev.golem.core.Ids;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class BulletImpact {
    public static final TagKey<Block> SHATTERS_WHEN_SHOT = TagKey.create(Registries.BLOCK, Ids.of("hbm", "shatters_when_shot"));
    /**
     * Tagged blocks shatter only when their explosion resistance is below this; sturdier tagged
     * blocks are treated like any other surface.
     */
    private static final float SHATTER_RESISTANCE_LIMIT = 0.6F;

    private BulletImpact() {
    }

    public static void standardRicochet(EntityBulletBaseMK4 bullet, HitResult result) {
        if (!(result instanceof BlockHitResult blockResult) || result.getType() != HitResult.Type.BLOCK) {
            return;
        }
        Level level = bullet.level();
        BlockPos pos = blockResult.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (state.is(SHATTERS_WHEN_SHOT) && state.getBlock().getExplosionResistance() < SHATTER_RESISTANCE_LIMIT) {
            level.destroyBlock(pos, false);
            bullet.setPos(result.getLocation());
            return;
        }
        Direction face = blockResult.getDirection();
        Vec3 normal = new Vec3(face.getStepX(), face.getStepY(), face.getStepZ());
        Vec3 heading = bullet.getDeltaMovement().normalize();
        // crossAngle gives 180 for a head-on hit and 90 for a perfect graze, so subtracting 90
        // yields the angle above the surface. For a shot 10 degrees below horizontal into a floor,
        // the dot with the up normal is about -0.174 and acos gives 100, so angle is 10. Only
        // impacts within ricochetAngle of the surface bounce.
        double angle = Math.abs(crossAngle(heading, normal) - 90.0D);
        if (angle > bullet.config.ricochetAngle) {
            bullet.setPos(result.getLocation());
            bullet.discard();
            return;
        }
        // The count rises before the check, so a maxRicochetCount of 2 allows two bounces and the
        // third qualifying hit discards the bullet.
        bullet.ricochets++;
        if (bullet.ricochets > bullet.config.maxRicochetCount) {
            bullet.setPos(result.getLocation());
            bullet.discard();
            return;
        }
        Vec3 motion = bullet.getDeltaMovement();
        // A face is axis-aligned, so reflecting only flips the motion component along that face's
        // axis, and speed is unchanged.
        Vec3 bounced = switch (face.getAxis()) {
            case X -> new Vec3(-motion.x, motion.y, motion.z);
            case Y -> new Vec3(motion.x, -motion.y, motion.z);
            case Z -> new Vec3(motion.x, motion.y, -motion.z);
        };
        bullet.setDeltaMovement(bounced);
        level.playSound(null, bullet.getX(), bullet.getY(), bullet.getZ(),
                SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.BLOCKS, 0.25F, 1.0F);
        bullet.setPos(result.getLocation());
    }

    public static void standardEntityHit(EntityBulletBaseMK4 bullet, HitResult result) {
        if (!(result instanceof EntityHitResult entityResult) || result.getType() != HitResult.Type.ENTITY) {
            return;
        }
        if (!(bullet.level() instanceof ServerLevel level)) {
            return;
        }
        Entity victim = entityResult.getEntity();
        BulletConfig config = bullet.config;
        DamageSource source = source(level, config.dmgClass.type(), bullet);
        // A fresh bullet passes through its own shooter until it has lived selfDamageDelay ticks.
        if (victim == bullet.getThrower() && bullet.tickCount < config.selfDamageDelay) {
            return;
        }
        // Already-dead living targets are skipped without discarding, so the bullet carries on
        // past them.
        if (victim instanceof LivingEntity living && living.getHealth() <= 0.0F) {
            return;
        }
        if (victim instanceof LivingEntity living) {
            float intendedDamage = bullet.damage;
            if (config.headshotMult > 1.0F) {
                // head is the gap between eye level and the top of the box. A hit counts as a
                // headshot when it lands within twice that gap of the top: height 1.8 and eye 1.62
                // give head 0.18, so hits more than 1.44 above the feet are multiplied.
                double head = living.getBbHeight() - living.getEyeHeight();
                if (living.isAlive() && result.getLocation().y > living.getY() + living.getBbHeight() - head * 2.0D) {
                    intendedDamage *= config.headshotMult;
                }
            }
            float previousHealth = living.getHealth();
            attack(level, living, bullet, source, intendedDamage);
            // Damage dealt is measured as the health drop after resistances, clamped at zero. With
            // falloff on, the bullet loses half of it, so removing 8 health costs 4 damage.
            float dealt = Math.max(previousHealth - living.getHealth(), 0.0F);
            if (config.damageFalloffByPen) {
                bullet.damage -= dealt * 0.5F;
            }
            // A penetrating bullet stops only once falloff has pushed its damage below zero.
            if (!config.doesPenetrate || bullet.damage < 0.0F) {
                bullet.setPos(result.getLocation());
                bullet.discard();
            }
            if (!living.isAlive()) {
                ConfettiUtil.decideConfetti(living, source);
            }
            return;
        }
        hurt(level, victim, source, bullet.damage);
        if (!config.doesPenetrate) {
            bullet.setPos(result.getLocation());
            bullet.discard();
        }
    }

    public static void standardBeamHit(EntityBulletBeamBase beam, HitResult result) {
        if (!(result instanceof EntityHitResult entityResult) || result.getType() != HitResult.Type.ENTITY) {
            return;
        }
        if (!(beam.level() instanceof ServerLevel level)) {
            return;
        }
        Entity victim = entityResult.getEntity();
        if (victim instanceof LivingEntity living && living.getHealth() <= 0.0F) {
            return;
        }
        DamageSource source = ModDamageSources.bullet(level, beam.config.dmgClass.type(), beam, beam.getThrower());
        victim.invulnerableTime = 0;
        if (victim instanceof LivingEntity living) {
            Vec3 before = living.getDeltaMovement();
            DamageResistanceHandler.hurt(level, living, source, beam.damage,
                    beam.config.armorThresholdNegation, beam.config.armorPiercingPercent);
            Vec3 knockback = living.getDeltaMovement().subtract(before);
            living.setDeltaMovement(before.add(knockback.scale(beam.config.knockbackMult)));
            living.hurtMarked = true;
            if (!living.isAlive()) {
                ConfettiUtil.decideConfetti(living, source);
            }
            return;
        }
        Compat.hurt(victim, level, source, beam.damage);
    }

    private static void attack(ServerLevel level, LivingEntity victim, EntityBulletBaseMK4 bullet, DamageSource source, float amount) {
        BulletConfig config = bullet.config;
        Vec3 before = victim.getDeltaMovement();
        // Clearing invulnerableTime lets the hit land even if the target was damaged moments
        // earlier by another bullet.
        victim.invulnerableTime = 0;
        DamageResistanceHandler.hurt(level, victim, source, amount,
                config.armorThresholdNegation, config.armorPiercingPercent);
        // Motion from before the hit is kept, and only the difference added by the hurt call is
        // scaled, so a knockbackMult of 0 cancels knockback and 2 doubles it. hurtMarked flags the
        // changed motion to be sent to clients.
        Vec3 knockback = victim.getDeltaMovement().subtract(before);
        victim.setDeltaMovement(before.add(knockback.scale(config.knockbackMult)));
        victim.hurtMarked = true;
    }

    private static void hurt(ServerLevel level, Entity victim, DamageSource source, float amount) {
        victim.invulnerableTime = 0;
        Compat.hurt(victim, level, source, amount);
    }

    private static DamageSource source(Level level, ResourceKey<DamageType> type, EntityBulletBaseMK4 bullet) {
        return ModDamageSources.bullet(level, type, bullet, bullet.getThrower());
    }

    /**
     * Returns the angle in degrees between two vectors. The cosine is clamped to [-1, 1] so
     * rounding cannot make acos return NaN, and a zero-length vector gives 0.
     */
    private static double crossAngle(Vec3 a, Vec3 b) {
        double lengths = a.length() * b.length();
        if (lengths == 0.0D) return 0.0D;
        return Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, a.dot(b) / lengths))));
    }
}
