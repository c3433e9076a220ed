/*
 * Implements several status effects with one class, choosing behavior from the Kind given at
 * construction. shouldApplyTick decides from the remaining duration on which ticks an effect acts.
 * applyCompatEffectTick then does that kind's work on the server: damage, taint trails, a lethal
 * burst, radiation reduction, random pushes or ignition. ModEffects creates one instance for each
 * kind.
 */
package com.selnera.potion;

import com.selnera.blocks.bomb.BlockTaint;
import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.capability.HbmLivingProps;
import com.selnera.config.ServerConfig;
import com.selnera.entity.mob.EntityCreeperTainted;
import com.selnera.entity.mob.TaintCrabEntity;
import com.selnera.explosion.ExplosionLarge;
import com.selnera.items.ModFoodItems;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModSounds;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatMobEffect;
import dev.golem.core.world.Effects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class HbmEffect extends CompatMobEffect {

    /**
     * Chooses both the tick schedule and the behavior. The switch expression in shouldApplyTick
     * must be exhaustive, so a new constant needs a case there and usually one in
     * applyCompatEffectTick.
     */
    public enum Kind {
        TAINT,
        BANG,
        LEAD,
        RADAWAY,
        TELEKINESIS,
        PHOSPHORUS,
        POTION_SICKNESS
    }

    private final Kind kind;

    public HbmEffect(MobEffectCategory category, int color, Kind kind) {
        super(category, color);
        this.kind = kind;
    }

    @Override
    protected boolean shouldApplyTick(int duration, int amplifier) {
        return switch (kind) {
            case TAINT -> duration % 2 == 0;
            case BANG -> duration <= 10;
            case LEAD -> duration % 60 == 0;
            case RADAWAY, TELEKINESIS, PHOSPHORUS -> true;
            case POTION_SICKNESS -> false;
        };
    }

    @Override
    protected boolean applyCompatEffectTick(LivingEntity entity, int amplifier) {
        // On client copies of the level nothing happens, so damage, block changes and spawned
        // entities occur only on the server.
        if (!(entity.level() instanceof ServerLevel level)) {
            return true;
        }

        switch (kind) {
            case TAINT -> {
                // Tainted creepers and taint crabs are spared. Other entities take amplifier + 1
                // taint damage with a 1 in 40 chance per applied tick. TAINT applies only on every
                // other tick, so that averages one hit per 80 ticks.
                if (!(entity instanceof EntityCreeperTainted) && !(entity instanceof TaintCrabEntity) && level.getRandom().nextInt(40) == 0) {
                    Compat.hurt(entity, level, ModDamageSources.taint(level), amplifier + 1);
                }
                if (ServerConfig.ENTITY_TAINT_TRAILS.get()) {
                    // Targets the block directly under the entity's feet.
                    BlockPos pos = BlockPos.containing(
                            Math.floor(entity.getX()),
                            Math.floor(entity.getY()) - 1,
                            Math.floor(entity.getZ())
                    );
                    BlockState state = level.getBlockState(pos);
                    // The first check reduces to pos.getY() > minY, which skips the world's lowest
                    // layer. Only solid, non-air blocks are converted. Flag 2 sends the change to
                    // clients.
                    if (pos.getY() + 1 > level.getMinY() + 1 && Compat.isSolidRender(state) && !state.isAir()) {
                        level.setBlock(pos, ModBombBlocks.taint.get().defaultBlockState().setValue(BlockTaint.TAINTAGE, 14), 2);
                    }
                }
            }
            case BANG -> {
                // Heavy damage comes first, then setHealth(0) forces zero health whatever the
                // damage call achieved.
                Compat.hurt(entity, level, ModDamageSources.bang(level), 1000.0F);
                entity.setHealth(0.0F);
                level.playSound(null, entity.blockPosition(), ModSounds.LASER_BANG.get(), SoundSource.AMBIENT, 100.0F, 1.0F);
                ExplosionLarge.spawnParticles(level, entity.getX(), entity.getY(), entity.getZ(), 10);
                // Cows leave cheese one block above them with the normal pickup delay: 10 for a
                // calf and 3 for an adult.
                if (entity instanceof Cow cow) {
                    ItemEntity drop = new ItemEntity(level, cow.getX(), cow.getY() + 1, cow.getZ(),
                            new ItemStack(ModFoodItems.cheese.get(), cow.isBaby() ? 10 : 3));
                    drop.setDefaultPickUpDelay();
                    level.addFreshEntity(drop);
                }
                // Non-players are removed outright. Players are not discarded and stay at zero
                // health.
                if (!(entity instanceof Player)) {
                    entity.discard();
                }
            }
            case LEAD -> Compat.hurt(entity, level, ModDamageSources.lead(level), amplifier + 1);
            // Passes a negative increment, so each tick changes stored radiation by minus
            // (amplifier + 1).
            case RADAWAY -> HbmLivingProps.incrementRadiation(entity, -(amplifier + 1));
            case TELEKINESIS -> {
                // Looks up the entity's own TELEKINESIS instance so that no push is applied when
                // it is missing or on its final tick (duration 1).
                MobEffectInstance effect = Effects.getRegistered(entity, ModEffects.TELEKINESIS.get());
                if (effect != null && effect.getDuration() > 1) {
                    Vec3 motion = entity.getDeltaMovement();
                    // Each axis gets a random push in [-0.25, 0.25) scaled by amplifier + 1. At
                    // amplifier 1, that is up to 0.5 either way per tick.
                    entity.setDeltaMovement(
                            motion.x + (entity.getRandom().nextFloat() - 0.5D) * (amplifier + 1) * 0.5D,
                            motion.y + (entity.getRandom().nextFloat() - 0.5D) * (amplifier + 1) * 0.5D,
                            motion.z + (entity.getRandom().nextFloat() - 0.5D) * (amplifier + 1) * 0.5D
                    );
                }
            }
            // Calls ignite with 1 on every tick, renewing it for as long as the effect lasts.
            case PHOSPHORUS -> Effects.ignite(entity, 1);
            case POTION_SICKNESS -> {
            }
        }
        return true;
    }
}
