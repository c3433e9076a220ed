/*
 * Immutable per-type upgrade caps indexed by UpgradeType ordinal. and returns a changed copy, so
 * chains such as of(SPEED, 3).and(POWER, 2) never alter NONE, whose caps are all zero.
 */
package com.selnera.items.machine.upgrade;

public final class UpgradeLimits {

    public static final UpgradeLimits NONE = new UpgradeLimits(new int[UpgradeType.COUNT]);

    private final int[] max;

    private UpgradeLimits(int[] max) {
        this.max = max;
    }

    public static UpgradeLimits of(UpgradeType type, int count) {
        return NONE.and(type, count);
    }

    public UpgradeLimits and(UpgradeType type, int count) {
        int[] clone = max.clone();
        clone[type.ordinal()] = count;
        return new UpgradeLimits(clone);
    }

    public int max(UpgradeType type) {
        return max[type.ordinal()];
    }
}
