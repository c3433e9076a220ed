/*
 * Burns the fuel in its tank into power. Each server tick refreshes its fluid ports and loads fuel
 * from containers in slots 0 and 1. While switched on, with a combustible fuel, something in slot
 * 2 and room in its buffer, it adds the setting in tenths of a mB and burns whole mB from the
 * tank. Each mB yields the fuel's combustion energy divided by 1000, capped at maxPower, then
 * providePower sends it out. The client swings the hatch by playersUsing, which the open and close
 * calls count and the packet carries.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.client.sound.CombustionEngineSoundHandler;
import com.selnera.inventory.container.ContainerCombustionEngine;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Combustion engine: the setting (1-30) is the fuel it burns, in tenths of a mB a tick, with the
 * piston set in slot 2 deciding the efficiency. The hatch opens while someone looks inside.
 */
public class TileEntityMachineCombustionEngine extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardReceiverMK2 {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.MOTOR.get();
	}


	public final FluidTankNTM tank = new FluidTankNTM(Fluids.DIESEL, 24_000);
	public int setting = 1;
	public boolean isOn;
	public boolean wasOn;
	public float doorAngle;
	public float prevDoorAngle;
	private int playersUsing;
	/**
	 * Tenths of a mB not yet burned, carried from tick to tick.
	 */
	private int fuelTenths;

	public TileEntityMachineCombustionEngine(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_COMBUSTION_ENGINE.get(), pos, state, 5, 2_500_000L);
	}

	@Override public String getDefaultName() { return "container.combustionEngine"; }
	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCombustionEngine te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		te.tank.loadTank(0, 1, te.inventory);
		FT_Combustible fuel = te.tank.getTankType().getTrait(FT_Combustible.class);
		te.wasOn = false;
		if(te.isOn && fuel != null && !te.inventory.getStackInSlot(2).isEmpty() && te.power < te.maxPower) {
			// Example: at setting 15, the first tick reaches 15 and burns 1 mB, leaving 5; the
			// next reaches 20, burns 2 and leaves 0, averaging 1.5 mB a tick.
			te.fuelTenths += te.setting;
			int burn = te.fuelTenths / 10;
			if(burn > 0 && te.tank.getFill() >= burn) {
				te.fuelTenths -= burn * 10;
				te.tank.setFill(te.tank.getFill() - burn);
				// Multiplies before dividing, so small burns still yield energy.
				te.power = Math.min(te.maxPower, te.power + fuel.getCombustionEnergy() * burn / 1000L);
			} else if(burn > 0) {
				// The tank is short, so this tick's addition is undone and tenths do not pile up.
				te.fuelTenths -= te.setting;
			}
			// True whenever fuel remains, even on a tick where no whole mB burned.
			te.wasOn = te.tank.getFill() > 0;
		}
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCombustionEngine te) {
		te.prevDoorAngle = te.doorAngle;
		// Moves 10 degrees a tick between 0 and 135, so a full swing takes 14 ticks.
		te.doorAngle = te.playersUsing > 0 ? Math.min(135F, te.doorAngle + 10F) : Math.max(0F, te.doorAngle - 10F);
		CombustionEngineSoundHandler.tickLoop(te);
	}

	/** Turns the engine on or off and sets the burn rate, as far as the message carries them. */
	public void setControlSettings(boolean togglePower, boolean hasSetting, int setting) {
		if(togglePower) isOn = !isOn;
		// Clamps the burn rate to 1-30 tenths of a mB a tick.
		if(hasSetting) this.setting = Math.max(1, Math.min(30, setting));
		setChanged();
	}

	public void openInventory() { playersUsing++; }
	/**
	 * Never drops below zero, even if a close call comes without a matching open.
	 */
	public void closeInventory() { if(playersUsing > 0) playersUsing--; }

	/**
	 * Sends out up to its whole buffer in a tick and takes no power in.
	 */
	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCombustionEngine(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(setting);
		buf.writeBoolean(isOn);
		buf.writeBoolean(wasOn);
		// Sent so the client can animate the hatch; deserialize reads these fields back in this
		// order.
		buf.writeInt(playersUsing);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		setting = buf.readInt();
		isOn = buf.readBoolean();
		wasOn = buf.readBoolean();
		playersUsing = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		// wasOn, playersUsing and fuelTenths are not saved, so any carried tenths are lost on
		// reload.
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("setting", setting);
		out.putBoolean("isOn", isOn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		setting = in.getIntOr("setting", 1);
		isOn = in.getBooleanOr("isOn", false);
	}
}
