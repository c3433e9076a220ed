package com.selnera.items.tool;

import com.selnera.api.block.IToolable;

import net.minecraft.world.item.Item;

/**
 * Bomb defuser: a {@link IToolable.ToolType#DEFUSER} tool that disarms bombs and mines it is used on.
 */
public class ItemDefuser extends ItemTooling {
	public ItemDefuser(Item.Properties properties) {
		super(properties, IToolable.ToolType.DEFUSER);
	}
}
