/*
 * Default radar behaviour for artillery shells. They have a fixed name and the ARTILLERY type, are
 * visible to every radar, and are matched by the missile scan flag. Redstone output depends on the
 * velocity the implementer supplies.
 */
package com.selnera.api.entity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public interface ArtilleryRadarProvider extends RadarProvider {

    Vec3 getDeltaMovement();

    @Override
    default String getRadarName() {
        return "Artillery Shell";
    }

    @Override
    default RadarTargetType getTargetType() {
        return RadarTargetType.ARTILLERY;
    }

    @Override
    default boolean canBeSeenBy(@Nullable BlockEntity radar) {
        return true;
    }

    @Override
    default boolean matchesScan(RadarScanParams scan) {
        // Shells are picked up by the missile flag, not by scanShells.
        return scan.scanMissiles();
    }

    /** Redstone pulses only on the descent phase of the arc */
    @Override
    default boolean suppliesRedstone(RadarScanParams scan) {
        // A vertical velocity of exactly zero, as at the apex, gives no pulse.
        return getDeltaMovement().y < 0.0;
    }
}
