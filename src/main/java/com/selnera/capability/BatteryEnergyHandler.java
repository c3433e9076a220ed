package com.selnera.capability;

import com.selnera.api.energymk2.EnergyConversion;
import com.selnera.api.energymk2.EnergyItem;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A battery item's HE charge in FE, for foreign energy transport. A move swaps one battery in the
 * slot for one with the new charge, so it follows the slot's transaction; FE moves in whole HE.
 */
public final class BatteryEnergyHandler implements EnergyHandler {

	private final ItemAccess access;

	public BatteryEnergyHandler(ItemAccess access) {
		this.access = access;
	}

	private ItemStack one() {
		return access.getResource().toStack(1);
	}

	@Override
	public long getAmountAsLong() {
		ItemStack one = one();
		return one.getItem() instanceof EnergyItem battery ? EnergyConversion.feFromHe(battery.getCharge(one)) : 0L;
	}

	@Override
	public long getCapacityAsLong() {
		ItemStack one = one();
		return one.getItem() instanceof EnergyItem battery ? EnergyConversion.feFromHe(battery.getMaxCharge(one)) : 0L;
	}

	@Override
	public int insert(int amount, TransactionContext transaction) {
		TransferPreconditions.checkNonNegative(amount);
		ItemStack one = one();
		if (!(one.getItem() instanceof EnergyItem battery)) return 0;
		long room = Math.min(battery.getChargeRate(one), battery.getMaxCharge(one) - battery.getCharge(one));
		long fe = Math.min(amount, EnergyConversion.feFromHe(room));
		return fe > 0 && swap(one, battery, EnergyConversion.heFromFe(fe), transaction) ? (int) fe : 0;
	}

	@Override
	public int extract(int amount, TransactionContext transaction) {
		TransferPreconditions.checkNonNegative(amount);
		ItemStack one = one();
		if (!(one.getItem() instanceof EnergyItem battery)) return 0;
		long held = Math.min(battery.getDischargeRate(one), battery.getCharge(one));
		long fe = Math.min(amount, EnergyConversion.feFromHe(held));
		return fe > 0 && swap(one, battery, -EnergyConversion.heFromFe(fe), transaction) ? (int) fe : 0;
	}

	/** Replaces one battery in the slot with one whose charge differs by {@code he}. */
	private boolean swap(ItemStack one, EnergyItem battery, long he, TransactionContext transaction) {
		ItemStack changed = one.copy();
		battery.setCharge(changed, battery.getCharge(one) + he);
		return access.exchange(ItemResource.of(changed), 1, transaction) == 1;
	}
}
