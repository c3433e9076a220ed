/*
 * Builds turret transform chains whose slot 0 follows yaw and slot 1 follows pitch, and fills
 * those slots from a turret's previous and current rotations.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;

/** Yaw and pitch rotation chains for turrets. */
final class TurretChains {
    static final int YAW = 0, PITCH = 1;

    private TurretChains() {}

    static ChainInstance.Chain carriage() {
        return new ChainInstance.Chain().rotateY(YAW, -1f);
    }

    /**
     * Pitch turns about the X or Z axis picked by xAxis; translating by pivotY before and back
     * after makes it pivot at that height.
     */
    static ChainInstance.Chain pitched(float pivotY, boolean xAxis, float axisSign) {
        ChainInstance.Chain chain = carriage().translate(0f, pivotY, 0f);
        if (xAxis) chain.rotateX(PITCH, axisSign);
        else chain.rotateZ(PITCH, axisSign);
        return chain.translate(0f, -pivotY, 0f);
    }

    static void aim(ChainParts parts, TileEntityTurretBaseNT turret, double yawOffset) {
        parts.set(YAW, (float) (turret.lastRotationYaw + yawOffset), (float) (turret.rotationYaw + yawOffset));
        parts.set(PITCH, (float) turret.lastRotationPitch, (float) turret.rotationPitch);
    }
}
