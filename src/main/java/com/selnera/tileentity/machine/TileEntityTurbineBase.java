/*
 * Shared logic for steam turbines. runTurbine converts steam in tanks[0] into its cooler form in
 * tanks[1] using the cooling recipe for tanks[0]'s fluid, and adds power from the recipe's heat
 * energy times efficiency(). It then eases spin toward the share of maxIntake used, moves fluid
 * and power through two end ports and syncs. Subclasses set the tank sizes through the constructor
 * and supply maxIntake and efficiency. runTurbine is not called from this class itself. clientTick
 * turns the rotor from the synced spin, and MachineAudio plays the looping sound.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CoolingRecipes;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A steam turbine: expands the steam in tanks[0] into tanks[1] and turns a share of the heat it
 * gives up into power. The rotor spins up with the flow.
 */
public abstract class TileEntityTurbineBase extends TileEntityMachineBase implements IEnergyProviderMK2, IFluidStandardTransceiverMK2, AudioLoop {

	/**
	 * Built during field initialisation, so loopHeight and loopRange are called before any
	 * subclass constructor body runs. An override reading subclass fields would see their default
	 * values.
	 */
	private final MachineAudio audio = new MachineAudio(this, this::loopSound, loopHeight(), loopRange());

	/** The machine's running sound; null for a silent machine. */
	protected SoundEvent loopSound() {
		return null;
	}

	protected float loopHeight() {
		return 1F;
	}

	protected float loopRange() {
		return 10F;
	}

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	/**
	 * Index 0 is the steam input and index 1 the output, whose fluid type is set to the recipe's
	 * output on each run.
	 */
	public final FluidTankNTM[] tanks;
	public long power;
	public float rotor;
	public float lastRotor;
	/** How fast the rotor turns, 0 to 1. */
	public float spin;
	/** Whether steam went through this tick (on the client: whether the rotor is driven). */
	public boolean operational;
	/** How hard the fan is driven, for the sound: 0 to 25. */
	public int fanAcceleration;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityTurbineBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, int inTank, int outTank) {
		super(type, pos, state, slots);
		tanks = new FluidTankNTM[] {new FluidTankNTM(Fluids.STEAM, inTank), new FluidTankNTM(Fluids.SPENTSTEAM, outTank)};
	}

	/** Steam taken at most per tick. */
	protected abstract int maxIntake();

	/** Share of the heat that becomes power. */
	protected abstract double efficiency();

	/** Ticks and pushes power; returns the steam expanded this tick. */
	protected int runTurbine() {
		int used = 0;
		// With no cooling recipe for the input fluid, nothing is used and spin eases toward 0.
		CoolingRecipes.CoolingRecipe recipe = CoolingRecipes.get(tanks[0].getTankType());
		if(recipe != null) {
			tanks[1].setTankType(recipe.output());
			// For example, with 5,000 mB of steam, a maxIntake of 2,000, a recipe of 100 in to 10
			// out and 500 free in tanks[1], ops = min(2,000/100, 500/10) = min(20, 50) = 20. That
			// uses 2,000 steam and makes 200 of output.
			int ops = Math.min(tanks[0].getFill(), maxIntake()) / recipe.inputAmount();
			ops = Math.min(ops, (tanks[1].getMaxFill() - tanks[1].getFill()) / recipe.outputAmount());
			if(ops > 0) {
				used = ops * recipe.inputAmount();
				tanks[0].setFill(tanks[0].getFill() - used);
				tanks[1].setFill(tanks[1].getFill() + ops * recipe.outputAmount());
				// Power is capped at getMaxPower. For example, 20 ops with a heat energy of 50 and
				// an efficiency of 0.85 add 850.
				power = Math.min(getMaxPower(), power + (long) (ops * recipe.heatEnergy() * efficiency()));
			}
		}
		// The target is the share of maxIntake used this tick, 1 when the full intake was taken.
		float target = used / (float) maxIntake();
		// Spin closes 5% of the gap each tick, so from rest it reaches about 0.64 after 20 ticks
		// at full intake.
		spin += (target - spin) * 0.05F;
		operational = used > 0;
		fanAcceleration = Math.round(spin * 25F);
		setupAllPorts(getPorts());
		updatePortFIFO();
		providePower();
		networkPackNT();
		return used;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityTurbineBase te) {
		te.lastRotor = te.rotor;
		te.rotor += te.spin * 30F;
		// On the client, operational comes from spin, since the server's value is not synced.
		te.operational = te.spin > 0.05F;
		te.fanAcceleration = Math.round(te.spin * 25F);
		if(te.rotor >= 360F) {
			te.rotor -= 360F;
			te.lastRotor -= 360F;
		}
	}

	public boolean isTurning() {
		return spin > 0.01F;
	}

	public float getRotor(float partialTicks) {
		// Blends the last two rotor angles for rendering between ticks. clientTick subtracts 360
		// from both angles together, so they never straddle the wrap.
		return lastRotor + (rotor - lastRotor) * partialTicks;
	}

	public long getPowerScaled(long scale) {
		// For example, 300,000 power out of 1,000,000 at scale 100 gives 30. A capacity of 0 or
		// less returns 0 instead of dividing.
		return getMaxPower() <= 0 ? 0 : power * scale / getMaxPower();
	}

	/** Ports on both ends of the turbine's long axis, the given distance from the core. */
	protected TilePort.PortDef[] endPorts(int reach) {
		// rot is the facing turned about the vertical axis, so the ports sit reach blocks from the
		// core on both sides along that turned direction.
		ForgeDirection dir = MachineCore.facing(getBlockState());
		ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
		int x = worldPosition.getX();
		int y = worldPosition.getY();
		int z = worldPosition.getZ();
		return new TilePort.PortDef[] {
			TilePort.PortDef.make(x + rot.offsetX * reach, y, z + rot.offsetZ * reach, rot),
			TilePort.PortDef.make(x - rot.offsetX * reach, y, z - rot.offsetZ * reach, rot.getOpposite())
		};
	}

	public TilePort.PortDef[] getPorts() {
		// The default ports are 3 blocks out on each end and are worked out once, from the facing
		// at first use.
		if(cachedPorts == null) cachedPorts = endPorts(3);
		return cachedPorts;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeLong(power);
		buf.writeFloat(spin);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		power = buf.readLong();
		spin = buf.readFloat();
	}

	/**
	 * Only the tanks and power are saved; spin starts again from 0 after loading.
	 */
	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		power = in.getLongOr("power", 0L);
	}
}
