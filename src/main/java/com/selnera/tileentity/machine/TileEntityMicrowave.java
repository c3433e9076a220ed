/*
 * Each server tick cooks the food in slot 0 toward its smelting result in slot 1. The chosen speed
 * sets both the power drawn per tick and the progress points a tick adds. serverTick first refills
 * the buffer through updatePower, then asks result for a dish that still fits the output; if there
 * is none, or too little power, progress resets. The speed is set through adjustSpeed and is saved
 * and shared with clients along with progress.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMicrowave;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModProductionBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Microwave: cooks the food in slot 0 into slot 1 on power from the network or the battery in
 * slot 2. A dish takes 300 ticks at speed 1; each speed step (up to 5) cooks faster for 50 HE a
 * tick more, and at full speed the oven may blow itself up.
 */
public class TileEntityMicrowave extends TileEntityPoweredMachine {

	public static final int CONSUMPTION = 50;
	public static final int MAX_TIME = 300;
	public static final int MAX_SPEED = 5;

	public int time;
	public int speed = 1;

	public TileEntityMicrowave(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.MICROWAVE.get(), pos, state, 3, 50_000L);
	}

	@Override public String getDefaultName() { return "container.microwave"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMicrowave te) {
		te.updatePower(2);
		ItemStack result = te.result(level);
		long use = (long) CONSUMPTION * te.speed;
		if(!result.isEmpty() && te.power >= use) {
			te.power -= use;
			// Example: at speed 3 a dish takes 100 ticks and 15,000 HE; at speed 5 it takes 60
			// ticks at 250 HE a tick.
			te.time += te.speed;
			if(te.time >= MAX_TIME) {
				te.time = 0;
				// Output goes in before the input is taken; result has already checked that slot 1
				// can hold it.
				te.inventory.insertItem(1, result.copy(), false);
				te.inventory.extractItem(0, 1, false);
			}
			// This is checked on every working tick at top speed, so about one 60-tick dish in ten
			// ends in the explosion; the return skips the sync for the removed block.
			if(te.speed >= MAX_SPEED && level.getRandom().nextInt(600) == 0) {
				level.removeBlock(pos, false);
				level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.0F, Level.ExplosionInteraction.BLOCK);
				return;
			}
		} else {
			// Progress is lost, not paused, whenever cooking stops.
			te.time = 0;
		}
		te.networkPackNT();
	}

	private ItemStack result(Level level) {
		ItemStack input = inventory.getStackInSlot(0);
		// Input without food data yields no dish, even if it has a smelting result.
		if(!input.has(DataComponents.FOOD)) return ItemStack.EMPTY;
		ItemStack result = MachineSmelting.result(level, input);
		return MachineSmelting.fits(result, inventory.getStackInSlot(1)) ? result : ItemStack.EMPTY;
	}

	/** Button 1 speeds the oven up a step, button 0 slows it down. */
	public void adjustSpeed(int button) {
		// Any button other than 1 slows the oven down; the result stays within 1 to 5.
		speed = Math.max(1, Math.min(MAX_SPEED, speed + (button == 1 ? 1 : -1)));
		setChanged();
	}

	public int getProgressScaled(int scale) {
		// Example: time 150 at scale 24 gives 12.
		return time * scale / MAX_TIME;
	}

	public int getSpeedScaled(int scale) {
		return speed * scale / MAX_SPEED;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 0 ? stack.has(DataComponents.FOOD) : slot == 2 && Library.isBattery(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMicrowave(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(time);
		// Write order must match deserialize exactly.
		buf.writeInt(speed);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		time = buf.readInt();
		speed = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("time", time);
		out.putInt("speed", speed);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		time = in.getIntOr("time", 0);
		// Keeps speed at least 1, so a bad save cannot leave cooking stuck at zero progress per
		// tick.
		speed = Math.max(1, in.getIntOr("speed", 1));
	}
}
