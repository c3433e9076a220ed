package com.selnera.items.tool;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBase;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The meltdown tool: used on an RBMK column it heats the column past what it can take, so the
 * reactor melts down. For testing.
 */
public class ItemDyatlov extends CompatItem {

	public ItemDyatlov(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof BlockEntityRBMKBase column)) return InteractionResult.PASS;
		if (!context.getLevel().isClientSide()) {
			column.heat = column.maxHeat() + 1;
			column.setChanged();
		}
		return InteractionResult.SUCCESS;
	}
}
