/*
 * Set of radar scan toggles passed to each RadarProvider's matchesScan and suppliesRedstone
 * checks.
 */
package com.selnera.api.entity;

public record RadarScanParams(
        boolean scanMissiles,
        boolean scanShells,
        boolean scanPlayers,
        boolean smartMode
) {}
