package com.selnera.tileentity.machine;

import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.tileentity.IUpgradeInfoProvider;

import java.util.HashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * An {@link IUpgradeInfoProvider} whose accepted upgrades are a fixed {@link UpgradeLimits} table,
 * so the tooltip, the GUI and the upgrade manager all read the same caps. The machine only says
 * what each accepted upgrade does.
 */
public interface UpgradeInfoMachine extends IUpgradeInfoProvider {

	/** The highest level of each upgrade type that counts; 0 for types the machine refuses. */
	UpgradeLimits upgradeLimits();

	/** Adds the lines saying what this upgrade does at this level; overdrive is handled here. */
	void describeUpgrade(UpgradeType type, int level, List<Component> info);

	@Override
	default boolean canProvideInfo(UpgradeType type, int level, boolean extendedInfo) {
		return upgradeLimits().max(type) > 0;
	}

	@Override
	default void provideInfo(UpgradeType type, int level, List<Component> info, boolean extendedInfo) {
		if(this instanceof BlockEntity be) info.add(IUpgradeInfoProvider.getStandardLabel(be.getBlockState().getBlock()));
		if(type == UpgradeType.OVERDRIVE) {
			info.add(Component.literal("YES").withStyle(IUpgradeInfoProvider.getBlink() ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
		} else {
			describeUpgrade(type, level, info);
		}
	}

	@Override
	default HashMap<UpgradeType, Integer> getValidUpgrades() {
		HashMap<UpgradeType, Integer> upgrades = new HashMap<>();
		for(UpgradeType type : UpgradeType.values()) {
			int max = upgradeLimits().max(type);
			if(max > 0) upgrades.put(type, max);
		}
		return upgrades;
	}
}
