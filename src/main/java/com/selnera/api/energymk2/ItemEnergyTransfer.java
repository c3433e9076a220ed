/*
 * Moves HE into or out of the energy item in one container slot, trying three cases in order: a
 * creative battery, a native EnergyItem clamped by its rates and charge, and otherwise a loader
 * energy store found through Caps and reached in FE. Every path returns the amount moved in HE,
 * changes nothing when simulate is set, and marks the container changed only after a real move.
 */
package com.selnera.api.energymk2;

import com.selnera.items.machine.ItemBatteryCreative;
import com.selnera.platform.Caps;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Moves energy between a caller and the energy item in a container slot. */
public final class ItemEnergyTransfer {
	private ItemEnergyTransfer() {}

	public static boolean isBattery(Container inventory, int slot) {
		return EnergyItem.matches(inventory.getItem(slot))
				|| Caps.findEnergyStore(inventory, slot) != null;
	}

	public static long insert(Container inventory, int slot, long requestedHe, boolean simulate) {
		// Zero or negative requests return 0 before the slot is read.
		if (requestedHe <= 0) {
			return 0;
		}
		ItemStack stack = inventory.getItem(slot);
		// A creative battery takes the whole request without recording any charge.
		if (stack.getItem() instanceof ItemBatteryCreative) {
			if (!simulate) {
				inventory.setChanged();
			}
			return requestedHe;
		}
		if (stack.getItem() instanceof EnergyItem battery) {
			// For example, a request of 500 with charge rate 200 and 150 free room yields 150; the
			// outer max keeps an overfull item from reporting a negative amount.
			long accepted = Math.max(0L, Math.min(Math.min(requestedHe,
					battery.getChargeRate(stack)),
					battery.getMaxCharge(stack) - battery.getCharge(stack)));
			if (accepted > 0 && !simulate) {
				battery.addCharge(stack, accepted);
				inventory.setChanged();
			}
			return accepted;
		}
		net.neoforged.neoforge.transfer.energy.EnergyHandler store = Caps.findEnergyStore(inventory, slot);
		if (store == null) {
			return 0;
		}
		long feForTransaction = EnergyConversion.feFromHe(requestedHe);
		// The FE quantum and the true flag (insert) go to Caps.transfer, and the assertion below
		// checks that the FE result converts to HE and back without loss.
		long accepted = Caps.transfer(store, feForTransaction, EnergyConversion.feQuantum(), simulate, true);
		long acceptedHe = EnergyConversion.heFromFe(accepted);
		assert EnergyConversion.feFromHe(acceptedHe) == accepted;
		if (acceptedHe > 0 && !simulate) {
			inventory.setChanged();
		}
		return acceptedHe;
	}

	public static long extract(Container inventory, int slot, long requestedHe, boolean simulate) {
		if (requestedHe <= 0) {
			return 0;
		}
		ItemStack stack = inventory.getItem(slot);
		if (stack.getItem() instanceof ItemBatteryCreative) {
			if (!simulate) {
				inventory.setChanged();
			}
			return requestedHe;
		}
		if (stack.getItem() instanceof EnergyItem battery) {
			// A request of 500 with discharge rate 300 and 120 stored yields 120.
			long extracted = Math.max(0L, Math.min(Math.min(requestedHe, battery.getDischargeRate(stack)),
					battery.getCharge(stack)));
			if (extracted > 0 && !simulate) {
				battery.removeCharge(stack, extracted);
				inventory.setChanged();
			}
			return extracted;
		}
		net.neoforged.neoforge.transfer.energy.EnergyHandler store = Caps.findEnergyStore(inventory, slot);
		if (store == null) {
			return 0;
		}
		long feForTransaction = EnergyConversion.feFromHe(requestedHe);
		// false selects extraction; otherwise this is the same FE conversion path as insert.
		long extracted = Caps.transfer(store, feForTransaction, EnergyConversion.feQuantum(), simulate, false);
		long extractedHe = EnergyConversion.heFromFe(extracted);
		assert EnergyConversion.feFromHe(extractedHe) == extracted;
		if (extractedHe > 0 && !simulate) {
			inventory.setChanged();
		}
		return extractedHe;
	}
}
