/*
 * Block item carrying a typed value, registered as its block's item only when no item has claimed
 * that block yet.
 */
package com.selnera.items.block;

import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TrinketBlockItem<E> extends BlockItem {

	public final E type;

	public TrinketBlockItem(Block block, Item.Properties props, E type) {
		super(block, props);
		this.type = type;
	}

	@Override
	public void registerBlocks(Map<Block, Item> map, Item item) {
		// putIfAbsent keeps the first item registered for a shared block.
		map.putIfAbsent(this.getBlock(), item);
	}
}
