/*
 * Lets the chemthrower act as a fill-only fluid container: its first magazine stores the amount
 * and an int under "fluid" stores the type, and tanks can fill it but never drain it.
 */
package com.selnera.items.weapon.sedna.impl;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mags.Magazine;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The chemthrower: filled with any fluid from a tank rather than loaded with items; each shot
 * sprays one unit of what it holds.
 */
public class ItemGunChemthrower extends ItemGunBaseNT implements IFillableItem {

	public ItemGunChemthrower(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	private Magazine<?> tank(ItemStack stack) {
		return getPrimaryMagazine(stack, 0);
	}

	@Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		// Accepts any fluid while empty, otherwise only the type it already holds.
		return getFill(stack) == 0 || getFirstFluidType(stack) == type;
	}

	@Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {
		if (!acceptsFluid(type, stack)) return amount;
		// Capped by the room left; e.g. capacity 1000, fill 900 and 250 offered fill 100 and
		// return 150 as leftover.
		int toFill = Math.min(amount, tank(stack).getCapacity(stack) - getFill(stack));
		// The type is rewritten on every fill, which only changes it when the tank was empty.
		setInt(stack, "fluid", Fluids.legacyId(type));
		tank(stack).setAmount(stack, getFill(stack) + toFill);
		return amount - toFill;
	}

	@Override
	public boolean providesFluid(FluidType type, ItemStack stack) {
		return false;
	}

	@Override
	public int tryEmpty(FluidType type, int amount, ItemStack stack) {
		return amount;
	}

	@Override
	public FluidType getFirstFluidType(ItemStack stack) {
		return Fluids.byLegacyId(getInt(stack, "fluid"));
	}

	@Override
	public int getFill(ItemStack stack) {
		return tank(stack).getAmount(stack, null);
	}
}
