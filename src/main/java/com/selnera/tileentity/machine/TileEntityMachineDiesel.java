/*
 * Burns fuel from its tank into stored power and hands that power out. Each server tick sets up
 * ports and fills the tank from slots 0 and 1. It burns 1 mB if enabled, the fuel is combustible
 * and the buffer is not full. It then charges the item in slot 2 before offering the rest to the
 * network. The screen flips enabled, and wasOn is synced for the running display and the client's
 * engine sound.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerMachineDiesel;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FT_Combustible;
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
 * Diesel generator: burns 1 mB of combustible fuel a tick for power. Slots: 0-1 fuel containers,
 * 2 battery to charge.
 */
public class TileEntityMachineDiesel extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardReceiverMK2 {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.DIESEL_OPERATE.get();
	}


	public final FluidTankNTM tank = new FluidTankNTM(Fluids.DIESEL, 4_000);
	public boolean enabled = true;
	/**
	 * Recomputed every tick and not saved.
	 */
	public boolean wasOn;

	public TileEntityMachineDiesel(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_DIESEL.get(), pos, state, 3, 50_000L);
	}

	@Override public String getDefaultName() { return "container.machineDiesel"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineDiesel te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		te.tank.loadTank(0, 1, te.inventory);
		FT_Combustible fuel = te.tank.getTankType().getTrait(FT_Combustible.class);
		// Stops while the buffer is full, so fuel is not burnt for nothing; near the top, the gain
		// is cut to the cap.
		te.wasOn = te.enabled && fuel != null && te.tank.getFill() > 0 && te.power < te.maxPower;
		if(te.wasOn) {
			te.tank.setFill(te.tank.getFill() - 1);
			// Adds a thousandth of the fuel's combustion energy per tick: a value of 1,000,000
			// adds 1,000.
			te.power = Math.min(te.maxPower, te.power + fuel.getCombustionEnergy() / 1000L);
		}
		// Charging first gives the item in slot 2 priority over the network.
		te.chargeItem();
		te.providePower();
		te.networkPackNT();
	}

	private void chargeItem() {
		ItemStack stack = inventory.getStackInSlot(2);
		if(stack.getItem() instanceof EnergyItem item) {
			// Moves the least of the item's charge rate, its free room and the stored power: a
			// rate of 500, room of 200 and 1,000 stored moves 200.
			long moved = Math.min(Math.min(item.getChargeRate(stack), item.getMaxCharge(stack) - item.getCharge(stack)), power);
			if(moved > 0) {
				item.addCharge(stack, moved);
				power -= moved;
			}
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineDiesel te) {
		com.selnera.client.DieselSound.tick(te);
	}

	public boolean showsRunning() {
		return wasOn;
	}

	public void toggleFromControl() {
		enabled = !enabled;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0 and 1 take anything; slot 2 takes only a battery.
		return slot != 2 || Library.isBattery(stack);
	}

	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineDiesel(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeBoolean(enabled);
		buf.writeBoolean(wasOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		enabled = buf.readBoolean();
		wasOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putBoolean("enabled", enabled);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		// A missing value loads as true, matching the field's default.
		enabled = in.getBooleanOr("enabled", true);
	}
}
