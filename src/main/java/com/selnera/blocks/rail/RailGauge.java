package com.selnera.blocks.rail;

/**
 * The rail gauges a track block can have.
 */
public enum RailGauge {
    /**
     * Enum order is not read by the code shown; each block reports its gauge through gauge()
     * instead.
     */
    STANDARD,
    NARROW
}
