/*
 * Air intake whose server tick sets up its ports and exchanges power and fluid, then runs the
 * motor when power and tank room allow. Each run turns 100 power into up to 1,000 mB of air. The
 * client spins the fan from the synced motorRunning flag and drives the looping motor sound
 * through the audio helper.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.ModSounds;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.client.sound.IntakeSoundHandler;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Air intake: its fan draws in 1,000 mB of air a tick for 100 HE and pipes it out. */
public class TileEntityMachineIntake extends TileEntityLoadedBase implements IEnergyReceiverMK2, IFluidStandardSenderMK2, AudioLoop {

	/**
	 * The looping motor sound is created and driven through this helper, with the two numbers
	 * passed to its constructor.
	 */
	private final MachineAudio audio = new MachineAudio(this, ModSounds.MOTOR::get, 1F, 10F);

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	public static final long CONSUMPTION = 100L;
	public static final int RATE = 1_000;

	/**
	 * The 10,000 mB tank fills from empty in 10 running ticks if nothing drains it.
	 */
	public final FluidTankNTM compair = new FluidTankNTM(Fluids.AIR, 10_000);
	public long power;
	public boolean motorRunning;
	public float fan;
	public float prevFan;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineIntake(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineIntake te) {
		// Ports are exchanged before the motor check, so power received this tick can run the
		// motor this tick.
		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();
		// The motor runs whenever there is any room. At 9,500 it still spends the full 100 power,
		// and the fill is capped at 10,000.
		te.motorRunning = te.power >= CONSUMPTION && te.compair.getFill() < te.compair.getMaxFill();
		if(te.motorRunning) {
			te.power -= CONSUMPTION;
			te.compair.setFill(Math.min(te.compair.getMaxFill(), te.compair.getFill() + RATE));
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineIntake te) {
		te.prevFan = te.fan;
		// 45 degrees a tick makes a full fan turn every 8 ticks. The wrap lowers both angles so
		// the interpolation stays continuous.
		if(te.motorRunning) te.fan += 45F;
		if(te.fan >= 360F) {
			te.fan -= 360F;
			te.prevFan -= 360F;
		}
		IntakeSoundHandler.tickLoop(te);
	}

	public boolean isMotorRunning() {
		return motorRunning;
	}

	public ForgeDirection getFacing() {
		return MachineCore.facing(getBlockState());
	}

	public TilePort.PortDef[] getPorts() {
		// The ports are computed once from the position and reused.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	/**
	 * A full buffer of 1,000 covers 10 running ticks.
	 */
	@Override public long getMaxPower() { return 1_000L; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {compair}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {compair}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		// motorRunning is sent so the client knows whether to turn the fan.
		buf.writeBoolean(motorRunning);
		compair.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		motorRunning = buf.readBoolean();
		compair.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		// motorRunning is not saved; the first server tick after loading sets it again.
		compair.writeToNBT(out, "air");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		compair.readFromNBT(in, "air");
	}
}
