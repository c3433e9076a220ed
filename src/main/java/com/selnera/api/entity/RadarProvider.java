package com.selnera.api.entity;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Implemented by entities that should be taken into account by a radar.
 */
public interface RadarProvider {

    /** {@return the readable name of this radar-seen entity} */
    String getRadarName();

    /** {@return the radar-specific type of this radar-seen entity} */
    RadarTargetType getTargetType();

    /** Check if this entity is going to be seen by the given radar. */
    boolean canBeSeenBy(@Nullable BlockEntity radar);

    /** {@return if this entity matches what the radar wants to scan for} */
    boolean matchesScan(RadarScanParams scan);

    /** {@return if the radar supplies a redstone signal for this entity under the given scan settings} */
    boolean suppliesRedstone(RadarScanParams scan);
}
