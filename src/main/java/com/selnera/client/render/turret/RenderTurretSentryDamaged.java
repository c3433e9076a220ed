package com.selnera.client.render.turret;

import com.selnera.tileentity.turret.TileEntityTurretSentryDamaged;

import org.joml.Matrix4f;

/**
 * The wrecked sentry gun — the same rig as {@link RenderTurretSentry}, but the right barrel
 * droops by 25 degrees. Everything else is shared.
 */
public class RenderTurretSentryDamaged extends RenderTurretSentry<TileEntityTurretSentryDamaged> {

    /**
     * Uses the damaged texture; the sentry model and all other poses come from the parent.
     */
    public RenderTurretSentryDamaged() {
        super(TurretResources.SENTRY_DAMAGED);
    }

    @Override
    protected void poseRightBarrel(TileEntityTurretSentryDamaged tile,
                                   TurretState<TileEntityTurretSentryDamaged> state,
                                   TurretFrame.Part rightBarrel, Matrix4f pivot) {
        // Rotates about a hinge 1.5 blocks up and 0.5 forward of the pivot: translate there, tilt
        // 25 degrees about X, translate back, so the barrel droops from its mount rather than
        // swinging about the origin.
        rightBarrel.pose.set(pivot)
                .translate(0, 1.5F, 0.5F)
                .rotateX((float) Math.toRadians(25))
                .translate(0, -1.5F, -0.5F);
    }
}
