/*
 * Radioisotope generator. Each server tick sums the heat of the pellets in slots 0-14 through
 * RTGHeat.update and adds 5 HE per heat unit to a 100,000 HE buffer. It then charges the item in
 * slot 15 and offers the rest to the power network. Heat is synced and saved for the GUI.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.inventory.container.ContainerMachineRTG;
import com.selnera.tileentity.ModRtgBlockEntities;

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
 * Radioisotope thermoelectric generator: fifteen pellet slots (0-14), each heat unit making 5 HE a
 * tick; slot 15 charges a battery.
 */
public class TileEntityMachineRTG extends TileEntityPoweredMachine implements IEnergyProviderMK2 {

	public static final int[] PELLET_SLOTS = RTGHeat.range(0, 15);

	public int heat;

	public TileEntityMachineRTG(BlockPos pos, BlockState state) {
		super(ModRtgBlockEntities.MACHINE_RTG.get(), pos, state, 16, 100_000L);
	}

	@Override public String getDefaultName() { return "container.rtg"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRTG te) {
		// Heat is recomputed from the pellet slots each tick, not accumulated.
		te.heat = RTGHeat.update(te.inventory, PELLET_SLOTS);
		// 100 heat gives 500 HE per tick; the buffer is capped at maxPower and anything over is
		// lost.
		te.power = Math.min(te.maxPower, te.power + te.heat * 5L);
		// The battery is charged before the network is supplied, so it has first call on the
		// buffer.
		te.chargeBattery(15);
		te.setupPowerPorts(te.getPorts());
		te.providePower();
		te.networkPackNT();
	}

	protected void chargeBattery(int slot) {
		ItemStack stack = inventory.getStackInSlot(slot);
		if(stack.getItem() instanceof EnergyItem item) {
			// Moves the smallest of the item's charge rate, its free room and the stored power;
			// rate 1,000, room 300 and power 5,000 move 300.
			long moved = Math.min(Math.min(item.getChargeRate(stack), item.getMaxCharge(stack) - item.getCharge(stack)), power);
			if(moved > 0) {
				item.addCharge(stack, moved);
				power -= moved;
			}
		}
	}

	/**
	 * Zero receiver speed: the generator takes no power in.
	 */
	@Override public long getReceiverSpeed() { return 0; }

	public boolean hasHeat() {
		return heat > 0;
	}

	public int getHeatScaled(int scale) {
		// 750 heat fills the bar, and more is capped at full scale; 375 heat at scale 100 gives
		// 50.
		return Math.min(scale, heat * scale / 750);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0-14 take pellets and slot 15 energy items.
		return slot < 15 ? RTGHeat.isPellet(stack) : EnergyItem.matches(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineRTG(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(heat);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("heat", heat);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getIntOr("heat", 0);
	}
}
