/*
 * Fires bullets at the owner's target while it is alive and more than 5 but less than 10 blocks
 * away, turning the owner's gaze toward it every tick. A countdown that starts at delay gates the
 * shots, so with delay 20 a shot comes on every twentieth running tick. The goal also keeps
 * running outside that range for as long as the owner's navigation is still moving.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.items.weapon.sedna.factory.XFactory762mm;
import com.selnera.sound.ModSounds;
import com.selnera.sound.WorldSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class MaskmanMinigunGoal extends Goal {
    
    private final PathfinderMob owner;
    private final int delay;
    /**
     * Ticks left until the next shot; it carries over between runs because nothing resets it on
     * start or stop.
     */
    private int timer;

    public MaskmanMinigunGoal(PathfinderMob owner, int delay) {
        this.owner = owner;
        this.delay = delay;
        this.timer = delay;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.owner.getTarget();
        if (target != null && target.isAlive()) {
            double dist = Math.sqrt(this.owner.distanceToSqr(target));
            // Both bounds are exclusive, so a target exactly 5 or 10 blocks away does not start
            // the goal.
            return dist > 5.0 && dist < 10.0;
        }

        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse() || !this.owner.getNavigation().isDone();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        this.timer--;

        LivingEntity target = this.owner.getTarget();

        if (target != null) {
            this.owner.getLookControl().setLookAt(target, 15.0F, 15.0F);
        }

        if (this.timer > 0) {
            return;
        }

        this.timer = this.delay;

        EntityBulletBaseMK4 bullet = new EntityBulletBaseMK4(this.owner, XFactory762mm.r762_fmj, 5.0F, 0.075F, -1.5, -1.5, 0);
        this.owner.level().addFreshEntity(bullet);
        WorldSounds.play(this.owner.level(), null, this.owner.getX(), this.owner.getY(), this.owner.getZ(), ModSounds.GUN_MINIGUN_FIRE.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
    }
}
