/*
 * Static helpers that move fluid between one FluidTankNTM and the item in a machine's input slot,
 * placing any resulting container in an output slot. load tries, in order: a registry container or
 * fluid bucket, then an IFillableItem, then an infinite source. unload mirrors this with container
 * filling, fillables and infinite sinks. A step that returns true has claimed the item and ends
 * the chain even if nothing moved; the public methods then report whether the tank's fill changed.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.api.fluidmk2.IInfiniteFluidItem;
import com.selnera.handler.ArmorModHandler;
import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.ModFluidNetItems;
import com.selnera.items.machine.ItemFluidBucket;
import com.selnera.items.machine.ItemFluidTank;
import com.selnera.items.machine.ItemInfiniteFluid;

import dev.golem.core.world.ItemStacks;

import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Loading and unloading of fluid containers between machine slots and tanks. */
public final class MachineFluidContainerIO {

	private MachineFluidContainerIO() {
	}

	/**
	 * Shared across all callers and used only for the infiniteChance rolls.
	 */
	private static final Random RANDOM = new Random();

	public static boolean acceptsInfiniteSource(final FluidTankNTM tank, final ItemStack stack) {
		if (stack.getItem() instanceof IInfiniteFluidItem inf) {
			// With a NONE tank only items bound to a fixed type are accepted; otherwise an untyped
			// item or one matching the tank's type passes.
			if (tank.getTankType() == Fluids.NONE) {
				return inf.infiniteType() != null;
			}
			return inf.infiniteType() == null || inf.infiniteType() == tank.getTankType();
		}
		return false;
	}

	public static boolean acceptsInfiniteSink(final FluidTankNTM tank, final ItemStack stack) {
		if (stack.getItem() instanceof IInfiniteFluidItem inf) {
			if (!inf.allowPressure(tank.getPressure())) return false;

			return inf.infiniteType() == null || inf.infiniteType() == tank.getTankType();
		}
		return false;
	}

	public static boolean loadInfinite(final FluidTankNTM tank, final ItemStack stack) {
		if (stack.getItem() instanceof IInfiniteFluidItem inf) {
			// Returning true without filling still claims the item, so load ends here and reports
			// no change.
			if (!ItemInfiniteFluid.canOperate(stack)) return true;

			if (tank.getTankType() == Fluids.NONE) return false;
			if (inf.infiniteType() != null && tank.getTankType() != inf.infiniteType()) return true;

			// A chance of 1 or less fills on every call, while a chance of 4 fills on about one
			// call in four. Each fill adds infiniteAmount, capped at getMaxFill.
			if (inf.infiniteChance() <= 1 || RANDOM.nextInt(inf.infiniteChance()) == 0) {
				tank.setFill(Math.min(tank.getFill() + inf.infiniteAmount(), tank.getMaxFill()));
			}
			return true;
		}
		return false;
	}

	public static boolean unloadInfinite(final FluidTankNTM tank, final ItemStack stack) {
		if (stack.getItem() instanceof IInfiniteFluidItem inf) {
			if (!ItemInfiniteFluid.canOperate(stack)) return true;

			if (!inf.allowPressure(tank.getPressure())) return true;

			if (inf.infiniteType() != null && tank.getTankType() != inf.infiniteType()) return true;

			if (inf.infiniteChance() <= 1 || RANDOM.nextInt(inf.infiniteChance()) == 0) {
				tank.setFill(Math.max(tank.getFill() - inf.infiniteAmount(), 0));
			}
			return true;
		}
		return false;
	}

	public static boolean load(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int inputSlot, final int outputSlot) {
		final ItemStack stack = inventory.getStackInSlot(inputSlot);
		if (stack.isEmpty()) return false;

		// A pressurized tank can be loaded only from the infinite barrel; any other item is
		// refused before any step runs.
		if (tank.getPressure() != 0 && !stack.is(ModFluidNetItems.fluid_barrel_infinite.get())) {
			return false;
		}

		final int before = tank.getFill();
		// The fill comparison turns "claimed but unchanged", such as a full output slot, into
		// false.
		if (emptyContainer(tank, inventory, inputSlot, outputSlot)) return tank.getFill() != before;
		if (emptyFillable(tank, inventory, inputSlot)) return tank.getFill() != before;
		return loadInfinite(tank, stack) && tank.getFill() != before;
	}

	public static boolean unload(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int inputSlot, final int outputSlot) {
		final ItemStack stack = inventory.getStackInSlot(inputSlot);
		if (stack.isEmpty()) return false;

		final int before = tank.getFill();
		// fillContainer returns true only after draining the tank, so no comparison is needed.
		if (fillContainer(tank, inventory, inputSlot, outputSlot)) return true;
		if (fillFillable(tank, inventory, inputSlot)) return tank.getFill() != before;
		return unloadInfinite(tank, inventory.getStackInSlot(inputSlot)) && tank.getFill() != before;
	}

	private static boolean emptyContainer(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int input, final int output) {
		final ItemStack stack = inventory.getStackInSlot(input);
		final FluidType type = tank.getTankType();

		int amount = FluidContainerRegistry.INSTANCE.contentOf(stack, type);
		ItemStack returned = FluidContainerRegistry.INSTANCE.emptyOf(stack);
		// Fallback when the registry has no entry: the mod's bucket holding the tank's type counts
		// as 1000 and gives back an empty vanilla bucket.
		if (amount <= 0 && stack.getItem() instanceof ItemFluidBucket && ItemFluidBucket.getFluid(stack) == type) {
			amount = 1000;
			returned = new ItemStack(Items.BUCKET);
		}

		// The whole content must fit: at 15500 of 16000, content of 1000 is refused because 16500
		// exceeds the cap.
		if (amount <= 0 || tank.getFill() + amount > tank.getMaxFill()) return false;
		if (!returned.isEmpty()) ItemStacks.copyCustomName(stack, returned);
		// If the empty container cannot go to the output slot, the item is still claimed but
		// nothing moves, so load reports false.
		if (!returned.isEmpty() && !fitsInternally(inventory, output, returned)) return true;

		tank.setFill(tank.getFill() + amount);
		inventory.extractItem(input, 1, false);
		if (!returned.isEmpty()) insertInternally(inventory, output, returned);
		return true;
	}

	private static boolean fillContainer(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int input, final int output) {
		// Pressurized tanks never fill containers.
		if (tank.getPressure() != 0) return false;

		final ItemStack stack = inventory.getStackInSlot(input);
		final FluidType type = tank.getTankType();
		ItemStack filled = FluidContainerRegistry.INSTANCE.fullOf(stack, type);
		int amount = FluidContainerRegistry.INSTANCE.contentOf(filled, type);
		// Vanilla bucket fallback: a tank with a real type fills an empty bucket with 1000 from
		// its contents.
		if (filled.isEmpty() && stack.is(Items.BUCKET) && type != Fluids.NONE) {
			filled = ItemFluidBucket.make(type);
			amount = 1000;
		}

		if (filled.isEmpty() || amount <= 0 || tank.getFill() < amount) return false;
		ItemStacks.copyCustomName(stack, filled);
		// A full output slot returns false, so unload falls through to the fillable and infinite
		// steps.
		if (!fitsInternally(inventory, output, filled)) return false;

		tank.setFill(tank.getFill() - amount);
		inventory.extractItem(input, 1, false);
		insertInternally(inventory, output, filled);
		return true;
	}

	private static boolean emptyFillable(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int input) {
		final ItemStack source = inventory.getStackInSlot(input);
		// Infinite items are excluded here so they reach the infinite steps instead.
		if (!(source.getItem() instanceof IFillableItem fillable) || source.getItem() instanceof IInfiniteFluidItem) return false;
		// Registry containers are handled here only when partFilled says they are partly filled.
		if (FluidContainerRegistry.INSTANCE.isRegistryContainer(source) && !partFilled(source)) return false;

		final FluidType type = tank.getTankType();
		if (type == Fluids.NONE || !fillable.providesFluid(type, source)) return false;

		final ItemStack work = source.copy();
		// tryEmpty works on a copy and is offered only the tank's free space. The slot gets the
		// copy only if something was removed.
		final int removed = fillable.tryEmpty(type, tank.getMaxFill() - tank.getFill(), work);
		if (removed <= 0) return true;

		tank.setFill(tank.getFill() + removed);
		inventory.setStackInSlot(input, work);
		return true;
	}

	private static boolean fillFillable(final FluidTankNTM tank, final com.selnera.inventory.NTMItemHandler inventory,
			final int input) {
		if (tank.getPressure() != 0) return false;

		ItemStack target = inventory.getStackInSlot(input);
		final FluidType type = tank.getTankType();
		if (type == Fluids.NONE) return false;

		boolean modsFilled = false;
		// Armor mods are filled first, and the slot is re-read because fillMods may have replaced
		// the stack.
		if (fillArmorMods && ArmorModHandler.hasMods(target)) {
			modsFilled = fillMods(tank, type, inventory, input, target);
			target = inventory.getStackInSlot(input);
		}

		if (!(target.getItem() instanceof IFillableItem fillable) || target.getItem() instanceof IInfiniteFluidItem) {
			return modsFilled;
		}
		if (FluidContainerRegistry.INSTANCE.isRegistryContainer(target) && !partFilled(target)) {
			return modsFilled;
		}
		// A fillable that refuses this type still claims the item, so unloadInfinite is skipped.
		if (!fillable.acceptsFluid(type, target)) return true;

		final ItemStack work = target.copy();
		// tryFill is offered the whole fill and returns what stays in the tank. Offering 3000 to
		// an item that takes 1000 returns 2000, which becomes the new fill.
		final int remaining = fillable.tryFill(type, tank.getFill(), work);
		if (remaining != tank.getFill()) {
			tank.setFill(remaining);
			inventory.setStackInSlot(input, work);
		}
		return true;
	}

	private static boolean partFilled(final ItemStack stack) {
		final IFillableItem fillable = (IFillableItem) stack.getItem();
		final int amount = fillable.getFill(stack);
		// The cap is the ItemFluidTank's capacity, otherwise 1000; the item counts as partly
		// filled only strictly between 0 and the cap.
		final int cap = stack.getItem() instanceof ItemFluidTank tank ? tank.capacity : 1000;
		return amount > 0 && amount < cap;
	}

	/** Whether fluid is also filled into the armor mods installed on an item in the input slot. */
	public static boolean fillArmorMods = false;

	private static boolean fillMods(final FluidTankNTM tank, final FluidType type,
			final com.selnera.inventory.NTMItemHandler inventory, final int slot, final ItemStack armor) {
		final ItemStack work = armor.copy();
		boolean changed = false;
		// Mods are pried from a copy, and each filled mod is written back with applyMod. The slot
		// receives the copy only if at least one mod changed.
		for (final ItemStack mod : ArmorModHandler.pryMods(work)) {
			if (mod == null || mod.isEmpty() || !(mod.getItem() instanceof IFillableItem fillable)) continue;
			if (tank.getFill() <= 0 || !fillable.acceptsFluid(type, mod)) continue;
			final int remaining = fillable.tryFill(type, tank.getFill(), mod);
			// The tank fill carries over from mod to mod, so earlier mods fill first and later
			// ones may get nothing.
			if (remaining == tank.getFill()) continue;
			tank.setFill(remaining);
			ArmorModHandler.applyMod(work, mod);
			changed = true;
		}
		if (changed) inventory.setStackInSlot(slot, work);
		return changed;
	}

	private static boolean fitsInternally(final com.selnera.inventory.NTMItemHandler inventory, final int slot, final ItemStack incoming) {
		final ItemStack stored = inventory.getStackInSlot(slot);
		// The limit is the lower of the slot limit and the item's own maximum stack size.
		final int max = Math.min(inventory.getSlotLimit(slot), incoming.getMaxStackSize());
		return stored.isEmpty() ? incoming.getCount() <= max :
				ItemStacks.sameItemAndData(stored, incoming) && stored.getCount() + incoming.getCount() <= max;
	}

	private static void insertInternally(final com.selnera.inventory.NTMItemHandler inventory, final int slot, final ItemStack incoming) {
		final ItemStack stored = inventory.getStackInSlot(slot);
		if (stored.isEmpty()) {
			inventory.setStackInSlot(slot, incoming);
		} else {
			// Grows the stored stack in place without checking any limit, so callers check
			// fitsInternally first.
			stored.grow(incoming.getCount());
			inventory.setStackInSlot(slot, stored);
		}
	}
}
