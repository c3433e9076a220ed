// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ThrowableProjectile, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A projectile that flies by its motion, slowed by drag and pulled by gravity, hitting what lies on each step. */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        applyGravity();
        setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.8 : 0.99));
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        Vec3 pos = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : position().add(getDeltaMovement());
        setPos(pos);
        updateRotation();
        super.tick();
        if (hit.getType() != HitResult.Type.MISS && isAlive()) hitTargetOrDeflectSelf(hit);
    }
}
