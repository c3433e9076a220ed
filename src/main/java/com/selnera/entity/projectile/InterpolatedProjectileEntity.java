/*
 * Marks a projectile as interpolated, so on the client ProjectileEntity.tick only runs the
 * superclass tick and flightStart uses the previous position, while the server stays authoritative
 * for movement.
 */
package com.selnera.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.MoveSimulationType;
import net.minecraft.world.level.Level;

public abstract class InterpolatedProjectileEntity extends ProjectileEntity {

    protected InterpolatedProjectileEntity(EntityType<? extends InterpolatedProjectileEntity> type, Level level) {
        super(type, level);
    }

    protected InterpolationHandler createInterpolationHandler() {
        // The handler spans three plus approachNum steps, so the default of 0 gives three, and a
        // subclass returning 2 gets five.
        return LinearInterpolationHandler.create(this, 3 + approachNum());
    }

    protected final @Override boolean isInterpolated() {
        return true;
    }

    public final @Override void tickInterpolation() {
    }

    public MoveSimulationType getMoveSimulationType() {
        return MoveSimulationType.AUTHORITATIVE_SIDE;
    }

    /** Extra interpolation steps added to the base of three. */
    public int approachNum() {
        return 0;
    }
}
