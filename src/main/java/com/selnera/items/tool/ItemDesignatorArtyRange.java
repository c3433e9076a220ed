/*
 * Stores the ranged designator's target as one long instead of two ints and reads it back through
 * the same getters. X sits in the high 32 bits and Z in the low 32.
 */
package com.selnera.items.tool;

import com.selnera.items.ModDataComponents;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The artillery range designator: it targets like the long-range designator but keeps the target
 * packed the way artillery reads it.
 */
public class ItemDesignatorArtyRange extends ItemDesignatorRange {

	public ItemDesignatorArtyRange(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected void setTarget(Level level, @Nullable Player player, ItemStack stack, int x, int z) {
		if (level.isClientSide()) return;
		// Masking Z stops a negative Z from filling the high half with ones: x 5, z -1 packs to
		// 0x00000005FFFFFFFF.
		ModDataComponents.TARGET_DESIGNATOR.set(stack, ((long) x << 32) | (z & 0xFFFFFFFFL));
	}

	@Override
	public boolean isReady(ItemStack stack) {
		return ModDataComponents.TARGET_DESIGNATOR.has(stack);
	}

	@Override
	public int getTargetX(ItemStack stack) {
		// The arithmetic shift returns the high half with its sign, so a packed X of -3 reads back
		// as -3.
		return (int) (ModDataComponents.TARGET_DESIGNATOR.getOr(stack, 0L) >> 32);
	}

	@Override
	public int getTargetZ(ItemStack stack) {
		// The cast keeps only the low 32 bits, which restores Z together with its sign.
		return (int) (long) ModDataComponents.TARGET_DESIGNATOR.getOr(stack, 0L);
	}
}
