package com.selnera.tileentity;

import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.util.BobMathUtil;

import java.util.HashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

/**
 * A machine that takes upgrades and describes, for the upgrade tooltip, what each kind and level
 * does to it.
 */
public interface IUpgradeInfoProvider {

	/** Whether the machine has something to say about this upgrade at this level. */
	boolean canProvideInfo(UpgradeType type, int level, boolean extendedInfo);

	/** Adds the lines describing this upgrade at this level. */
	void provideInfo(UpgradeType type, int level, List<Component> info, boolean extendedInfo);

	/** The upgrades the machine takes, each with the highest level that counts. */
	HashMap<UpgradeType, Integer> getValidUpgrades();

	/** The heading naming the machine the lines below it are about. */
	static Component getStandardLabel(Block block) {
		return Component.literal("> ").append(Component.translatable(block.getDescriptionId())).withStyle(ChatFormatting.YELLOW);
	}

	/** Flips twice a second, for blinking text. */
	static boolean getBlink() {
		return BobMathUtil.getBlink();
	}
}
