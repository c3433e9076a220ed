/*
 * Kinds of machine upgrade. Each constant's ordinal is used as an array index, so reordering them
 * changes which UpgradeLimits slot and byOrdinal result each one maps to.
 */
package com.selnera.items.machine.upgrade;

import org.jspecify.annotations.Nullable;

public enum UpgradeType {

    SPEED("upgrade.gui.speed"),
    EFFECT("upgrade.gui.effectiveness"),
    POWER("upgrade.gui.power"),
    FORTUNE(null),
    AFTERBURN("upgrade.gui.afterburner"),
    OVERDRIVE("upgrade.gui.overdrive"),
    STACK(null),
    EJECTOR(null),
    SPECIAL(null),
    ;

    /**
     * Cached because values() returns a new array on each call; byOrdinal throws for any index
     * outside 0 to COUNT-1.
     */
    private static final UpgradeType[] BY_ORDINAL = UpgradeType.values();
    public static final int COUNT = BY_ORDINAL.length;

    /**
     * Null for FORTUNE, STACK, EJECTOR and SPECIAL.
     */
    public final @Nullable String panelKey;

    UpgradeType(@Nullable String panelKey) {
        this.panelKey = panelKey;
    }

    public static UpgradeType byOrdinal(int ordinal) {
        return BY_ORDINAL[ordinal];
    }
}
