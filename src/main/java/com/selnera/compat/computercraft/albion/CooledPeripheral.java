package com.selnera.compat.computercraft.albion;

import com.selnera.compat.computercraft.SnapshotPeripheral;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Base of the cooled albion peripherals: publishes energy in long slots 0 and 1 and the two
 * coolant tanks in int slots 2 to 5 (see {@link CooledValues}).
 */
public abstract class CooledPeripheral<BE extends TileEntityCooledBase> extends SnapshotPeripheral<BE> {

	protected CooledPeripheral(BE machine, String type, int numbers, int refs) {
		super(machine, type, numbers, refs);
	}

	@Override
	protected void capture(BE machine) {
		put(0, machine.getPower());
		put(1, machine.getMaxPower());
		put(2, machine.coolantTanks[0].getFill());
		put(3, machine.coolantTanks[0].getMaxFill());
		put(4, machine.coolantTanks[1].getFill());
		put(5, machine.coolantTanks[1].getMaxFill());
	}

	/** The four recipe slots 1 to 4: counts from {@code firstCount}, item names from {@code firstName}. */
	protected final void captureCrafting(BE machine, int firstCount, int firstName) {
		for (int i = 0; i < 4; i++) {
			ItemStack stack = machine.inventory.getStackInSlot(i + 1);
			put(firstCount + i, stack.getCount());
			putRef(firstName + i, stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		}
	}

	/** Stored and maximum energy. */
	@LuaFunction
	public Object[] getEnergy() throws LuaException {
		return read(s -> { Object[] out = new Object[2]; CooledValues.energy(s, out, 0); return out; });
	}

	/** Fill and capacity of the cold, then of the hot coolant tank. */
	@LuaFunction
	public Object[] getCoolant() throws LuaException {
		return read(s -> { Object[] out = new Object[4]; CooledValues.coolant(s, out, 0); return out; });
	}
}
