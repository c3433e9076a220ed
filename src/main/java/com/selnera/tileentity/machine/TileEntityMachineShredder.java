/*
 * On each server tick it charges from the battery in slot 27 and then checks three conditions:
 * enough power, both blades usable, and at least one input with a shredder result. While all three
 * hold it draws `CONSUMPTION` per tick. After `PROCESS_TIME` ticks it shreds one item from each
 * input slot whose result fits in the outputs, wearing each blade once per item. Whenever it
 * cannot work, `progress` resets to 0.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineShredder;
import com.selnera.inventory.recipes.ShredderRecipes;
import com.selnera.items.machine.ItemBlades;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shredder: grinds its nine inputs (0-8) into the outputs (9-26), wearing down the two blades in
 * slots 28 and 29; slot 27 holds the battery. It stops while either blade is missing or broken.
 */
public class TileEntityMachineShredder extends TileEntityPoweredMachine {

	/**
	 * Ticks per cycle; at 5 power a tick, a full cycle costs 300.
	 */
	public static final int PROCESS_TIME = 60;
	public static final int CONSUMPTION = 5;

	public int progress;

	public TileEntityMachineShredder(BlockPos pos, BlockState state) {
		// 30 slots and a power capacity of 10,000.
		super(ModBlockEntities.MACHINE_SHREDDER.get(), pos, state, 30, 10_000L);
	}

	@Override public String getDefaultName() { return "container.machineShredder"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineShredder te) {
		te.updatePower(27);
		boolean working = te.power >= CONSUMPTION && !te.bladesBroken() && te.hasWork();
		if(working) {
			te.power -= CONSUMPTION;
			if(++te.progress >= PROCESS_TIME) {
				te.progress = 0;
				for(int i = 0; i < 9; i++) {
					ItemStack in = te.inventory.getStackInSlot(i);
					if(in.isEmpty()) continue;
					ItemStack out = ShredderRecipes.getShredderResult(in);
					// A slot is skipped when it has no result or no single output slot can take
					// the whole result.
					if(out.isEmpty() || !te.canStore(out)) continue;
					// The copy is what gets inserted, so the stack returned by the recipe lookup
					// is not placed into the inventory itself.
					te.store(out.copy());
					te.inventory.extractItem(i, 1, false);
					// Each shredded item adds 1 damage to both blades, so a full cycle over nine
					// inputs adds up to 9 to each.
					te.wearBlade(28);
					te.wearBlade(29);
				}
			}
		} else {
			te.progress = 0;
		}
		te.networkPackNT();
	}

	private boolean hasWork() {
		for(int i = 0; i < 9; i++) {
			ItemStack in = inventory.getStackInSlot(i);
			if(!in.isEmpty() && !ShredderRecipes.getShredderResult(in).isEmpty()) return true;
		}
		return false;
	}

	private boolean canStore(ItemStack stack) {
		// A simulated insert: true only if one slot from 9-26 takes the whole stack. Room split
		// over several slots does not count.
		for(int i = 9; i < 27; i++) if(inventory.insertItem(i, stack, true).isEmpty()) return true;
		return false;
	}

	private void store(ItemStack stack) {
		for(int i = 9; i < 27 && !stack.isEmpty(); i++) stack = inventory.insertItem(i, stack, false);
	}

	private void wearBlade(int slot) {
		ItemStack blade = inventory.getStackInSlot(slot);
		if(blade.isDamageableItem()) {
			// Damage is capped at the maximum, which `gearState` reads as broken. The stack is
			// written back with `setStackInSlot`.
			blade.setDamageValue(Math.min(blade.getMaxDamage(), blade.getDamageValue() + 1));
			inventory.setStackInSlot(slot, blade);
		}
	}

	/** 0 for no blade, 1 for a good one, 2 for a worn one past half, 3 for a broken one. */
	private int gearState(int slot) {
		ItemStack blade = inventory.getStackInSlot(slot);
		if(!(blade.getItem() instanceof ItemBlades)) return 0;
		// A blade that cannot take damage counts as good for ever; `wearBlade` skips it too.
		if(!blade.isDamageableItem()) return 1;
		if(blade.getDamageValue() >= blade.getMaxDamage()) return 3;
		// With a maximum damage of 100, damage 50 gives 1, 51 gives 2, and 100 gives 3.
		return blade.getDamageValue() > blade.getMaxDamage() / 2 ? 2 : 1;
	}

	public int getGearLeft() { return gearState(28); }
	public int getGearRight() { return gearState(29); }

	public boolean bladesBroken() {
		int left = getGearLeft();
		int right = getGearRight();
		// A missing or broken blade on either side stops the machine.
		return left == 0 || left == 3 || right == 0 || right == 3;
	}

	public int getProgressScaled(int scale) {
		// With `progress` at 30 and a scale of 24 this gives 30 × 24 / 60 = 12.
		return progress * scale / PROCESS_TIME;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Inputs 0-8 take anything, slot 27 only a battery, and 28-29 only blades. Outputs 9-26
		// reject everything.
		if(slot < 9) return true;
		if(slot == 27) return Library.isBattery(stack);
		return slot >= 28 && stack.getItem() instanceof ItemBlades;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineShredder(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("progress", progress);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		progress = in.getIntOr("progress", 0);
	}
}
