package com.selnera.util;

import com.selnera.blocks.generic.BlockLoot;
import com.selnera.items.ModMeleeKitItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;

/** Fills the loot piles ({@link BlockLoot}) that structures place. */
public final class LootGenerator {

	private LootGenerator() {}

	/**
	 * Lays the booklet (the "Book of ...") on the loot pile at {@code pos}, in the middle of the
	 * block; a pile that already holds something, or a position without a pile, is left alone.
	 */
	public static void lootBooklet(BlockGetter level, BlockPos pos) {
		if (!(level.getBlockEntity(pos) instanceof BlockLoot.TileEntityLoot loot) || !loot.items.isEmpty()) return;
		loot.addItem(new ItemStack(ModMeleeKitItems.book_of_.get()), 0D, 0D, 0D);
	}
}
