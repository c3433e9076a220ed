package com.selnera.items.machine.upgrade;

import com.selnera.blockentity.UpgradeInfoProvider;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The upgrade levels a machine has installed: summed per type over its upgrade slots and capped at
 * what the machine allows.
 */
public final class UpgradeManager {

    private final UpgradeInfoProvider owner;
    private final int[] levels = new int[UpgradeType.COUNT];

    public UpgradeManager(UpgradeInfoProvider owner) {
        this.owner = owner;
    }

    /** Recounts the upgrades in the slots from {@code start} up to, not including, {@code end}. */
    public void scan(Container container, int start, int end) {
        java.util.Arrays.fill(levels, 0);
        for (int slot = start; slot < end; slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.getItem() instanceof MachineUpgradeItem upgrade) levels[upgrade.type.ordinal()] += upgrade.tier;
        }
        UpgradeLimits caps = owner.upgradeCaps();
        for (UpgradeType type : UpgradeType.values()) {
            levels[type.ordinal()] = Math.min(levels[type.ordinal()], caps.max(type));
        }
    }

    /** The installed level of the type, 0 where none is. */
    public int getLevel(UpgradeType type) {
        return levels[type.ordinal()];
    }
}
