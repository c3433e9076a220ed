/*
 * Defines the nuclear creeper's server behaviour. Each tick it irradiates living entities near it
 * and slowly regenerates. Radiation and mud poisoning heal it instead of hurting it. A killing
 * blow credits players nearby with a detonation criterion. When the fuse ends, the base class
 * calls detonate, which chooses one of three outcomes based on whether the creeper is powered and
 * whether mob griefing is allowed: a full nuke entity, a shockwave only, or a mini-nuke preset.
 */
package com.selnera.entity.mob;

import com.selnera.advancement.DetonationTrigger;
import com.selnera.advancement.HbmCriteria;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.MiniNukeAftermath;
import com.selnera.explosion.MiniNukeExplosion;
import com.selnera.explosion.NuclearShockwave;
import com.selnera.lib.ModDamageTypes;
import com.selnera.util.ContaminationUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

/** Nuclear creeper: irradiates its surroundings, regenerates and is healed by
 *  radiation and mud damage. Powered ones set off a full nuke, others a mini-nuke. */
public class CreeperNuclearEntity extends CreeperBaseEntity {

    public CreeperNuclearEntity(EntityType<? extends CreeperNuclearEntity> type, Level level) {
        super(type, level);
        // The fuse is 75 ticks, where the vanilla default is 30, so the creeper swells for 3.75
        // seconds before it explodes.
        this.maxSwell = 75;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the vanilla creeper attributes, then replaces health with 50 and speed with
        // 0.3.
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 50)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // A removed creeper takes no damage at all.
        if (this.isRemoved()) return false;
        // These two sources are absorbed. A live creeper gains the amount as health, and returning
        // false reports no damage, so super is never reached for them.
        if (source.is(ModDamageTypes.RADIATION) || source.is(ModDamageTypes.MUD_POISONING)) {
            if (this.isAlive()) this.heal(amount);
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    protected void handleKillingBlow() {
        super.handleKillingBlow();
        // Criteria are granted only on the server. Each server player whose box meets the
        // creeper's box, grown by 50 blocks on every side, is credited.
        if (this.level() instanceof ServerLevel server) {
            for (Player nearby : server.getEntitiesOfClass(
                    Player.class,
                    this.getBoundingBox().inflate(50.0))) {
                if (nearby instanceof ServerPlayer serverPlayer) {
                    HbmCriteria.detonation(serverPlayer,
                            DetonationTrigger.Kind.NUCLEAR_CREEPER);
                }
            }
        }
    }

    @Override
    public void tick() {
        if (this.level() instanceof ServerLevel level) {
            // Runs before super.tick. Every living entity within the box grown by 5 on each axis,
            // except this creeper, receives 0.25 radiation on each tick.
            for (Entity e : level.getEntities(this, this.getBoundingBox().inflate(5D, 5D, 5D))) {
                if (e instanceof LivingEntity living) {
                    ContaminationUtil.contaminate(living,
                            ContaminationUtil.HazardType.RADIATION,
                            ContaminationUtil.ContaminationType.CREATIVE, 0.25);
                }
            }
        }
        super.tick();
        // When tickCount is a multiple of 10, a hurt creeper that is alive heals 1 point. At 20
        // ticks a second that is 2 health per second, until it reaches 50.
        if (this.isAlive() && this.getHealth() < this.getMaxHealth() && this.tickCount % 10 == 0) {
            this.heal(1.0F);
        }
    }

    @Override
    public void detonate(ServerLevel level) {
        // Griefing is read once through the NeoForge hook. Powered creepers use it to choose
        // between crater and shockwave, and unpowered ones to choose the MEDIUM or SAFE mini-nuke.
        boolean griefing = EventHooks.canEntityGrief(level, this);
        if (this.isPowered()) {
            // Powered creepers always get the cloud and the sound, the sound raised half a block.
            // Only the damaging part depends on griefing.
            MiniNukeAftermath.cloud(level, this.position(), 0.5D, false);
            MiniNukeAftermath.soundWithoutVibration(level, this.position().add(0.0, 0.5, 0.0), 15.0F, 1.0f);
            if (griefing) {
                // The nuke entity is created at the creeper's feet, with 50 passed as its size
                // argument.
                level.addFreshEntity(NukeExplosionMK5Entity.statFac(level, 50, this.getX(), this.getY(), this.getZ()));
            } else {
                // Without mob griefing only the shockwave hits entities.
                NuclearShockwave.sweep(level, this.getX(), this.getY() + 0.5, this.getZ(), 100.0);
            }
        } else {
            (griefing ? MiniNukeExplosion.MEDIUM : MiniNukeExplosion.SAFE).detonate(level, this.getX(), this.getY() + 0.5, this.getZ());
        }
    }
}
