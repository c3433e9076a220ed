/*
 * Runs a grenade projectile that counts ticks, bounces off blocks and explodes on the server once
 * its tick count reaches a limit set by the subclass. Each tick first records where the grenade
 * started. If the grenade hits a block during that tick, it is pulled back toward that point and
 * its velocity is mirrored on the axis of the face it hit. Subclasses supply the explosion, the
 * tick limit and the bounce damping. The tick count is saved and loaded so the fuse carries on
 * after a reload.
 */
package com.selnera.entity.grenade;

import com.selnera.Constants;
import com.selnera.config.HbmConfig;
import com.selnera.entity.projectile.ProjectileEntity;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class GrenadeBouncyBaseEntity extends ProjectileEntity {
    protected int timer;
    /**
     * Holds the position at the start of the current tick, so a block impact can move the grenade
     * back away from the surface.
     */
    private Vec3 stepStart = Vec3.ZERO;

    protected GrenadeBouncyBaseEntity(EntityType<? extends GrenadeBouncyBaseEntity> entityType, Level world) {
        super(entityType, world);
    }

    @Override public boolean doesImpactEntities() { return false; }

    @Override
    public void tick() {
        // Captured before super.tick, because that call may run onImpact, which reads this value.
        this.stepStart = position();
        super.tick();

        // Early return if entity was discarded in super.tick()
        if (isRemoved()) return;

        timer += 1;
        // The count also rises on the client, but only the server calls explode.
        if (timer >= getMaxTimer() && level() instanceof ServerLevel) {
            explode();

            if (HbmConfig.RUNTIME.extendedLogging())
                Constants.LOG.info("[GREN] Set off grenade at {} / {} / {} by {}!",
                        (int) this.getX(), (int) this.getY(), (int) this.getZ(),
                        getOwner() instanceof Player p ? p.getDisplayName().getString() : "null"
                );
        }
    }

    @Override
    protected void onImpact(HitResult rayResult) {
        if (!(rayResult instanceof BlockHitResult brr)) return;

        // Moves the grenade 60% of the way from the tick start to the hit point, e.g. from (0,0,0)
        // toward a hit at (10,0,0) it lands at (6,0,0).
        setPos(stepStart.lerp(rayResult.getLocation(), 0.6));
        Vec3 motion = getDeltaMovement();

        // Flips only the velocity part along the face's axis, e.g. hitting a floor turns
        // (0.2,-0.5,0.1) into (0.2,0.5,0.1).
        Vec3 reflected = switch (brr.getDirection().getAxis()) {
            case X -> motion.multiply(-1, 1, 1);
            case Y -> motion.multiply(1, -1, 1);
            case Z -> motion.multiply(1, 1, -1);
        };

        // Uses the speed before damping, so slow rolling contacts below 0.05 make no bounce sound.
        if (motion.length() > 0.05) WorldSounds.play(level(), null, getX(), getY(), getZ(),
                ModSounds.G_BOUNCE.get(), SoundSource.PLAYERS, 2F, 1F);

        setDeltaMovement(reflected.scale(getBounceMod()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Timer", timer);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing Timer key starts the fuse again from 0.
        timer = input.getIntOr("Timer", 0);
    }

    public abstract void explode();

    protected abstract int getMaxTimer();

    protected abstract double getBounceMod();
}
