/*
 * Radar target categories, each carrying a fixed numeric id returned by id().
 */
package com.selnera.api.entity;

public enum RadarTargetType {
    TIER0(0),
    TIER1(1),
    TIER2(2),
    TIER3(3),
    TIER4(4),
    /**
     * Ids follow declaration order, not tier numbers: TIER10 is 5 and TIER15 is 7.
     */
    TIER10(5),
    TIER10_15(6),
    TIER15(7),
    TIER15_20(8),
    TIER20(9),
    ANTI_BALLISTIC(10),
    PLAYER(11),
    ARTILLERY(12),
    SPECIAL(13),
    ;

    private final int id;

    RadarTargetType(int id) {
        this.id = id;
    }

    public int id() {
        return this.id;
    }
}
