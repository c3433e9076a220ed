/*
 * Holds one fluid type and an amount in data components on the stack, with the capacity chosen per
 * item. tryFill and tryEmpty move as much as fits and return the part of the requested amount they
 * could not move, so the caller keeps that remainder. Emptying to zero resets the stored type to
 * Fluids.NONE.
 */
package com.selnera.items.tool;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModUtilityToolItems;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A pipette: it draws a small amount of one fluid from a tank and gives it off again. The
 * laboratory pipette holds less but is finer.
 */
public class ItemPipette extends CompatItem implements IFillableItem {

	public ItemPipette(Item.Properties properties) {
		super(properties);
	}

	public int getCapacity() {
		// Capacity is picked by comparing this item with the registered laboratory pipette: 50 mB
		// for it and 1000 mB for any other pipette.
		return this == ModUtilityToolItems.pipette_laboratory.get() ? 50 : 1_000;
	}

	@Override
	public FluidType getFirstFluidType(ItemStack stack) {
		return ModDataComponents.fluid(stack);
	}

	@Override
	public int getFill(ItemStack stack) {
		return ModDataComponents.fluidAmount(stack);
	}

	@Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		// An empty pipette accepts any type, whatever type is still stored; a filled one accepts
		// only the type it already holds.
		return getFill(stack) == 0 || getFirstFluidType(stack) == type;
	}

	@Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {
		if (!acceptsFluid(type, stack)) return amount;
		// Example: capacity 1000, fill 900 and an offer of 250 give toFill 100, a fill of 1000,
		// and a return of 150 left over.
		int toFill = Math.min(amount, getCapacity() - getFill(stack));
		// The type is written before the amount, so an empty pipette switches to the offered type.
		ModDataComponents.fluid(stack, type);
		ModDataComponents.fluidAmount(stack, getFill(stack) + toFill);
		return amount - toFill;
	}

	@Override
	public boolean providesFluid(FluidType type, ItemStack stack) {
		return getFill(stack) > 0 && getFirstFluidType(stack) == type;
	}

	@Override
	public int tryEmpty(FluidType type, int amount, ItemStack stack) {
		if (!providesFluid(type, stack)) return amount;
		// Example: fill 30 and a request of 50 give toEmpty 30, a fill of 0, and a return of 20
		// not supplied.
		int toEmpty = Math.min(amount, getFill(stack));
		ModDataComponents.fluidAmount(stack, getFill(stack) - toEmpty);
		if (getFill(stack) == 0) ModDataComponents.fluid(stack, Fluids.NONE);
		return amount - toEmpty;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		// Example line: the fluid name followed by ": 30/50mB" on a laboratory pipette.
		tooltip.add(Component.literal(getFirstFluidType(stack).getName() + ": " + getFill(stack) + "/" + getCapacity() + "mB").withStyle(ChatFormatting.GRAY));
	}
}
