package com.selnera.particle.casing;

import java.util.List;

/**
 * A cartridge silhouette, named by the model parts ({@link #parts()}) it is built from.
 */
public enum CasingShape {

    STRAIGHT("Straight"),
    BOTTLENECK("Bottleneck"),
    SHOTGUN("Shotgun", "ShotgunCase");

    private final List<String> parts;

    /**
     * Parts keep their declared order; List.of rejects a null part.
     */
    CasingShape(String... parts) {
        this.parts = List.of(parts);
    }

    public List<String> parts() {
        return parts;
    }
}
