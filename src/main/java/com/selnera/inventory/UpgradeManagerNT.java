package com.selnera.inventory;

import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.tileentity.IUpgradeInfoProvider;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The upgrade levels installed in a machine's upgrade slots, summed per type; a machine that
 * {@link IUpgradeInfoProvider names its valid upgrades} only counts those, up to their highest level.
 */
public class UpgradeManagerNT {

	private final BlockEntity owner;
	private final int[] levels = new int[UpgradeType.values().length];

	public UpgradeManagerNT(BlockEntity owner) {
		this.owner = owner;
	}

	/** Recounts the upgrades in the slots {@code start} to {@code end}, both included. */
	public void checkSlots(NTMItemHandler inventory, int start, int end) {
		java.util.Arrays.fill(levels, 0);
		for (int slot = start; slot <= end && slot < inventory.getSlots(); slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if (stack.getItem() instanceof MachineUpgradeItem upgrade && upgrade.type != null)
				levels[upgrade.type.ordinal()] += upgrade.tier;
		}
		if (owner instanceof IUpgradeInfoProvider provider) {
			Map<UpgradeType, Integer> valid = provider.getValidUpgrades();
			for (UpgradeType type : UpgradeType.values())
				levels[type.ordinal()] = Math.min(levels[type.ordinal()], valid.getOrDefault(type, 0));
		}
	}

	/** The installed level of {@code type}, 0 where none is. */
	public int getLevel(UpgradeType type) {
		return levels[type.ordinal()];
	}
}
