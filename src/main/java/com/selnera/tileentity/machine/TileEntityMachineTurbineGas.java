/*
 * Runs a gas turbine as a state machine over four tanks: 0 fuel gas, 1 lubricant, 2 water and 3
 * hot steam. Each server tick refreshes ports, derives the slider from stored power in automatic
 * mode, then either counts up the 400-tick startup, burns fuel for power and steam while running,
 * or winds rpm down when off. Computers change slider, mode and state through the syncSet methods,
 * and GUI messages through setControlSettings. The slider, state and automatic flag are saved and
 * sent; rpm and counter travel only in packets.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.client.sound.GasTurbineSoundHandler;
import com.selnera.inventory.container.ContainerMachineTurbineGas;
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
 * Gas turbine: burns gas fuel with lubricant. State -1 is off, 0 starting, 1 running; the throttle
 * slider (0-60) sets how much fuel it takes, and in automatic mode it follows the power demand.
 * The exhaust heats water into hot steam.
 */
public class TileEntityMachineTurbineGas extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardTransceiverMK2 {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.TURBINE_GAS_RUNNING.get();
	}


	/**
	 * Tank indices are fixed: the tick, the port lists and saving all address them by position.
	 */
	public final FluidTankNTM[] tanks = {
		new FluidTankNTM(Fluids.GAS, 100_000), new FluidTankNTM(Fluids.LUBRICANT, 16_000),
		new FluidTankNTM(Fluids.WATER, 16_000), new FluidTankNTM(Fluids.HOTSTEAM, 160_000)
	};
	/**
	 * -1 off, 0 spinning up, 1 running; every path back to -1 is a stop.
	 */
	public int state = -1;
	public int rpm;
	/**
	 * Startup progress in ticks, reset to 0 whenever the turbine is off.
	 */
	public int counter;
	public int powerSliderPos;
	public boolean autoMode;
	/** The slider position as a percentage, for computer peripherals. */
	public int throttle;

	public TileEntityMachineTurbineGas(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_TURBINE_GAS.get(), pos, state, 2, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.turbinegas"; }
	@Override protected int portRadius() { return 3; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTurbineGas te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		// Automatic mode opens the throttle as the buffer empties: 250,000 of 1,000,000 stored
		// gives 60 - 15 = 45.
		if(te.autoMode) te.powerSliderPos = (int) (60 - te.power * 60 / te.maxPower);
		// Integer percentage of the 0-60 slider, e.g. 45 gives 75.
		te.throttle = te.powerSliderPos * 100 / 60;
		// Null when the gas tank's fluid type has no combustion trait, which stops the turbine in
		// both active states.
		FT_Combustible fuel = te.tanks[0].getTankType().getTrait(FT_Combustible.class);
		if(te.state == 0) {
			// Spinning up takes 20 seconds and needs fuel and lubricant the whole time.
			if(fuel == null || te.tanks[0].getFill() <= 0 || te.tanks[1].getFill() <= 0) te.state = -1;
			else if(++te.counter >= 400) te.state = 1;
			// rpm climbs with startup progress, reaching 50 at tick 400 where running speed
			// begins.
			te.rpm = te.counter / 8;
		} else if(te.state == 1) {
			// Fuel drawn per tick: 5 mB at slider 0 up to 5 + 100 = 105 mB at slider 60.
			int burn = 5 + te.powerSliderPos * 5 / 3;
			if(fuel == null || te.tanks[0].getFill() < burn || te.tanks[1].getFill() <= 0) {
				te.state = -1;
			} else {
				te.tanks[0].setFill(te.tanks[0].getFill() - burn);
				// Lubricant drains 1 mB per second, on game ticks divisible by 20, but the turbine
				// stops as soon as it runs dry.
				if(level.getGameTime() % 20 == 0) te.tanks[1].setFill(te.tanks[1].getFill() - 1);
				long energy = fuel.getCombustionEnergy() * burn / 1000L;
				// Only half the combustion energy of the burned fuel reaches the buffer, capped at
				// maxPower.
				te.power = Math.min(te.maxPower, te.power + energy / 2);
				// Water converted is limited by the water present, by the fuel burned this tick,
				// and by a tenth of the free hot-steam space, since each mB becomes 10 mB of
				// steam.
				int water = Math.min(Math.min(te.tanks[2].getFill(), burn), (te.tanks[3].getMaxFill() - te.tanks[3].getFill()) / 10);
				te.tanks[2].setFill(te.tanks[2].getFill() - water);
				te.tanks[3].setFill(te.tanks[3].getFill() + water * 10);
				// Running rpm goes from 50 at slider 0 to 100 at slider 60.
				te.rpm = 50 + te.powerSliderPos * 5 / 6;
			}
		} else {
			te.counter = 0;
			// rpm falls by one a tick, so a turbine at 100 takes 100 ticks to stop turning.
			te.rpm = Math.max(0, te.rpm - 1);
		}
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineTurbineGas te) {
		GasTurbineSoundHandler.tickLoop(te);
	}

	/** Sets the slider from a computer; the next packet carries it to clients. */
	public void hbm$syncSet$TileEntityMachineTurbineGas$powerSliderPos(int slider) {
		powerSliderPos = Math.max(0, Math.min(60, slider));
		throttle = powerSliderPos * 100 / 60;
	}

	/** Sets automatic throttling from a computer. */
	public void hbm$syncSet$TileEntityMachineTurbineGas$autoMode(boolean on) {
		autoMode = on;
	}

	/** Sets the engine state from a computer (-1 off, 0 spinning up, 1 running). */
	public void hbm$syncSet$TileEntityMachineTurbineGas$state(int state) {
		// Counter resets only when entering startup from another state, so repeating a start
		// request doesn't restart the count.
		if(state == 0 && this.state != 0) counter = 0;
		// Out-of-range requests are clamped, so 5 becomes 1 and -3 becomes -1.
		this.state = Math.max(-1, Math.min(1, state));
	}

	/** Only the fields the message carries are changed; starting needs a stopped turbine. */
	public void setControlSettings(boolean sliderPresent, int slider, boolean autoModePresent, boolean autoMode, boolean statePresent, int state) {
		if(sliderPresent) powerSliderPos = Math.max(0, Math.min(60, slider));
		if(autoModePresent) this.autoMode = autoMode;
		if(statePresent) {
			if(state == 0 && this.state == -1) {
				this.state = 0;
				counter = 0;
			} else if(state == -1) {
				this.state = -1;
			}
		}
		setChanged();
	}

	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], tanks[1], tanks[2]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[3]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineTurbineGas(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Write order must match deserialize field for field; throttle is left out.
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
		buf.writeInt(state);
		buf.writeInt(rpm);
		buf.writeInt(counter);
		buf.writeInt(powerSliderPos);
		buf.writeBoolean(autoMode);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
		state = buf.readInt();
		rpm = buf.readInt();
		counter = buf.readInt();
		powerSliderPos = buf.readInt();
		autoMode = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
		// counter and rpm aren't saved, so a turbine loaded during startup counts its 400 ticks
		// again from zero.
		out.putInt("state", state);
		out.putInt("slider", powerSliderPos);
		out.putBoolean("auto", autoMode);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
		state = in.getIntOr("state", -1);
		powerSliderPos = in.getIntOr("slider", 0);
		autoMode = in.getBooleanOr("auto", false);
	}
}
