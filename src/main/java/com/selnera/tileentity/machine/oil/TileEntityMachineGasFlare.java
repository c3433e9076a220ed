/*
 * Disposes of piped-in gas. Each server tick it sets up ports and fluid transfer. While the valve
 * is open it then drains up to RATE mB from the tank and, in burn mode, turns that amount into
 * stored power. providePower then offers the stored power to the network. The toggle methods flip
 * isOn and doesBurn, which are saved, synced, and also choose the client particle.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerMachineGasFlare;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityPoweredMachine;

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
 * Gas flare: gets rid of the gas piped in, 100 mB a tick. With the valve open it burns the gas
 * for power; otherwise it just vents it.
 */
public class TileEntityMachineGasFlare extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardReceiverMK2 {

	public static final int RATE = 100;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.GAS, 64_000);
	/**
	 * False by default, so a newly placed flare neither vents nor burns until the valve is toggled
	 * on.
	 */
	public boolean isOn;
	/**
	 * Defaults to true, and loadData falls back to true as well, so a save without this key also
	 * burns.
	 */
	public boolean doesBurn = true;

	public TileEntityMachineGasFlare(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_GAS_FLARE.get(), pos, state, 3, 100_000L);
	}

	@Override public String getDefaultName() { return "container.gasFlare"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineGasFlare te) {
		// Ports are set up every tick before any draining, whether or not the valve is open.
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		// The drain is capped by the fill: with 40 mB left it takes 40, and with 0 nothing
		// happens.
		int burn = Math.min(RATE, te.tank.getFill());
		if(te.isOn && burn > 0) {
			te.tank.setFill(te.tank.getFill() - burn);
			// Energy is the gas type's combustion value scaled by burn / 1000, so 100 mB yields a
			// tenth of it. The total is clamped to maxPower, and anything above the cap is
			// dropped.
			if(te.doesBurn) te.power = Math.min(te.maxPower, te.power + FluidCombustion.getFlammableEnergy(te.tank.getTankType()) * burn / 1000L);
		}
		// providePower runs every tick, whether or not anything burned.
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineGasFlare te) {
		if(te.isOn && te.tank.getFill() > 0) {
			level.addParticle(te.doesBurn ? net.minecraft.core.particles.ParticleTypes.FLAME : net.minecraft.core.particles.ParticleTypes.SMOKE,
					pos.getX() + 0.5, pos.getY() + 11, pos.getZ() + 0.5, 0, 0.1, 0);
		}
	}

	/**
	 * setChanged marks the entity dirty so the new valve state gets saved.
	 */
	public void toggleValve() {
		isOn = !isOn;
		setChanged();
	}

	public void toggleBurnMode() {
		doesBurn = !doesBurn;
		setChanged();
	}

	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineGasFlare(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeBoolean(isOn);
		buf.writeBoolean(doesBurn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		isOn = buf.readBoolean();
		doesBurn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putBoolean("isOn", isOn);
		out.putBoolean("doesBurn", doesBurn);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		isOn = in.getBooleanOr("isOn", false);
		doesBurn = in.getBooleanOr("doesBurn", true);
	}
}
