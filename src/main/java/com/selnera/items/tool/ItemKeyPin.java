package com.selnera.items.tool;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An item carrying a pin combination, 0 for a blank; keys and locks match when their pins agree.
 * The key forge copies pins between such items and cuts new ones into blanks.
 */
public class ItemKeyPin extends CompatItem {

	public ItemKeyPin(Item.Properties properties) {
		super(properties);
	}

	/** The pin combination stored on the stack, 0 when none is cut. */
	public static int pins(ItemStack stack) {
		return ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).getIntOr("pins", 0);
	}

	public static void setPins(ItemStack stack, int pins) {
		CompoundTag tag = ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).shallowCopy();
		tag.putInt("pins", pins);
		ModDataComponents.PERSISTENT_DATA.set(stack, tag);
	}

	/** Whether the key forge may copy pins to and from this item. */
	public boolean canTransfer() {
		return true;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		int pins = pins(stack);
		tooltip.add(pins == 0 ? Component.literal("Blank").withStyle(ChatFormatting.GRAY)
				: Component.literal("Pin combination: " + pins).withStyle(ChatFormatting.YELLOW));
	}
}
