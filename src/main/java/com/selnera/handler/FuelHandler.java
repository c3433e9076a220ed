package com.selnera.handler;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/** Which items burn in the fuel slots of the mod's furnaces. */
public final class FuelHandler {

	private FuelHandler() {}

	/** Whether the stack burns, by the fuel values of the block entity's level. */
	public static boolean isFuel(@Nullable BlockEntity blockEntity, ItemStack stack) {
		return blockEntity != null && blockEntity.getLevel() != null && !stack.isEmpty()
				&& blockEntity.getLevel().fuelValues().burnDuration(stack) > 0;
	}
}
