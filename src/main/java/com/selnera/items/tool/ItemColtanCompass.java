package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.levelgen.RandomSupport;

/**
 * The coltan compass points to the world's coltan deposit. The deposit's spot follows from the
 * world seed, so each world has one; the compass learns it the first time it is carried.
 */
public class ItemColtanCompass extends CompatItem {

	/** How far from the origin the deposit can lie, in blocks along each axis. */
	public static final int RANGE = 1000;

	public ItemColtanCompass(Item.Properties properties) {
		super(properties);
	}

	/** The deposit's X and Z, or null before the compass has been carried in a world. */
	public static int[] target(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null || !data.copyTag().contains("colX")) return null;
		var tag = data.copyTag();
		return new int[] {tag.getIntOr("colX", 0), tag.getIntOr("colZ", 0)};
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		if (target(stack) != null) return;
		long seed = RandomSupport.mixStafford13(level.getSeed());
		int x = (int) (Math.floorMod(seed, 2L * RANGE) - RANGE);
		int z = (int) (Math.floorMod(seed >>> 32, 2L * RANGE) - RANGE);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			tag.putInt("colX", x);
			tag.putInt("colZ", z);
		});
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		int[] target = target(stack);
		if (target != null) tooltip.add(Component.literal("X: " + target[0] + " Z: " + target[1]).withStyle(ChatFormatting.GRAY));
	}
}
