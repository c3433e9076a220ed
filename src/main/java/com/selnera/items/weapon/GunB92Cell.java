package com.selnera.items.weapon;

import com.selnera.items.ModDataComponents;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The energy cell of the B92. It holds up to {@link #MAX_ENERGY} shots as the "hbm:b92_energy"
 * component; a stack without it is full. A full cell is what the weaponized cell is made from.
 */
public class GunB92Cell extends CompatItem {

	/** The shots a full cell holds. */
	public static final int MAX_ENERGY = 25;

	public static final GolemComponent<Integer> ENERGY = ModDataComponents.B92_ENERGY;

	public GunB92Cell(Item.Properties properties) {
		super(properties);
	}

	/** The shots left in the cell. */
	public static int getEnergy(ItemStack stack) {
		return Math.max(0, Math.min(MAX_ENERGY, ENERGY.getOr(stack, MAX_ENERGY)));
	}

	public static void setEnergy(ItemStack stack, int energy) {
		ENERGY.set(stack, Math.max(0, Math.min(MAX_ENERGY, energy)));
	}

	@Override
	public boolean isBarVisible(ItemStack stack) {
		return getEnergy(stack) < MAX_ENERGY;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		return Math.round(13F * getEnergy(stack) / MAX_ENERGY);
	}

	@Override
	public int getBarColor(ItemStack stack) {
		return 0x00C0FF;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Charge: " + getEnergy(stack) + " / " + MAX_ENERGY).withStyle(ChatFormatting.AQUA));
	}
}
