/*
 * Converts stored power into heat, which the machine above draws through getHeatStored and
 * setHeatStored. Each server tick it connects its power ports, lets a quarter of the stored heat
 * fade and takes heat from any heater below. Then, if the full draw for its setting is on hand, it
 * pays the power and adds the matching heat. Setting, power and heat are saved; the on flag is
 * only synced, for the client sound.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.ModSounds;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.api.tile.HeatIntake;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.client.sound.HeaterSoundHandler;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns power into heat for the machine on top: each setting step draws 5,000 HE a tick and makes
 * 250 TU of it; sneaking-use cycles the setting through 0 to 10.
 */
public class TileEntityHeaterElectric extends TileEntityLoadedBase implements HeatHandler, IEnergyReceiverMK2, AudioLoop {

	private final MachineAudio audio = new MachineAudio(this, ModSounds.ELECTRIC_HUM::get, 1F, 10F);

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	/**
	 * Enough for two ticks at the highest setting, which draws 50,000 HE.
	 */
	public static final long MAX_POWER = 100_000L;
	public static final int HEAT_PER_SETTING = 250;
	public static final int POWER_PER_SETTING = 5_000;

	public long power;
	/**
	 * Ranges over 0 to 10 through toggleSetting; at 0 nothing is drawn and the heater never runs.
	 */
	public int setting = 10;
	public int heatEnergy;
	public boolean isOn;

	protected TilePort.PortDef[] cachedPorts;
	/** A heater right below, whose heat this one passes on; looked up again when neighbours change. */
	private HeatHandler below;
	private boolean belowChecked;

	public TileEntityHeaterElectric(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HEATER_ELECTRIC.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeaterElectric te) {
		te.setupPowerPorts(te.getPorts());
		te.updateAllPorts();
		// The stored heat is what the machine above can take; it fades when nobody takes it.
		te.heatEnergy = te.heatEnergy * 15 / 20;
		// The first tick does the lookup; later ticks reuse the result until refreshHeatBelow runs
		// again.
		if(!te.belowChecked) te.refreshHeatBelow();
		// Takes from the heater below at a rate of 0.25 with no cap.
		if(te.below != null) te.heatEnergy = HeatIntake.GAP.pull(te.below, te.heatEnergy, Integer.MAX_VALUE, 0.25D);
		long draw = te.getConsumption();
		// All or nothing: with less than the full draw stored, nothing is paid and no heat is
		// made.
		te.isOn = draw > 0 && te.power >= draw;
		if(te.isOn) {
			te.power -= draw;
			// Added after the fade, so this tick's heat is not reduced until the next tick.
			te.heatEnergy += te.getHeatGen();
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityHeaterElectric te) {
		HeaterSoundHandler.tickLoop(te);
	}

	public long getConsumption() {
		return (long) setting * POWER_PER_SETTING;
	}

	public int getHeatGen() {
		return setting * HEAT_PER_SETTING;
	}

	public void refreshHeatBelow() {
		belowChecked = true;
		below = MultiblockSurface.coreEntity(level, worldPosition.below()) instanceof HeatHandler h ? h : null;
	}

	public void toggleSetting() {
		// 10 wraps back to 0.
		setting = (setting + 1) % 11;
		setChanged();
	}

	public TilePort.PortDef[] getPorts() {
		// Built once from the position and then kept.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public int getHeatStored() { return heatEnergy; }
	@Override public void setHeatStored(int heat) { heatEnergy = heat; }
	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeInt(setting);
		buf.writeInt(heatEnergy);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		setting = buf.readInt();
		heatEnergy = buf.readInt();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putInt("setting", setting);
		out.putInt("heatEnergy", heatEnergy);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		// The default of 10 matches the field's starting value.
		setting = in.getIntOr("setting", 10);
		heatEnergy = in.getIntOr("heatEnergy", 0);
	}
}
