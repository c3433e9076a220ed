// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile.tiledata;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** The upgrade slots of a drawer block. */
public class UpgradeData {
    protected final ItemStack[] upgrades;

    public UpgradeData(int slotCount) {
        upgrades = new ItemStack[slotCount];
        Arrays.fill(upgrades, ItemStack.EMPTY);
    }

    /** Puts an upgrade (or an empty stack) into a slot; false for a slot out of range. */
    public boolean setUpgrade(int slot, ItemStack upgrade) {
        if (slot < 0 || slot >= upgrades.length) return false;
        upgrades[slot] = upgrade.isEmpty() ? ItemStack.EMPTY : upgrade.copyWithCount(1);
        return true;
    }
}
