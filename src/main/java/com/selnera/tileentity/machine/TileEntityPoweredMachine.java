package com.selnera.tileentity.machine;

import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A machine running on a power buffer it fills from the network and from a battery slot. Ports sit
 * around the core block, or on each side of a wider footprint.
 */
public abstract class TileEntityPoweredMachine extends TileEntityMachineBase implements IEnergyReceiverMK2, MenuProvider, AudioLoop {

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


	public long power;
	public long maxPower;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityPoweredMachine(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, long maxPower) {
		super(type, pos, state, slots);
		this.maxPower = maxPower;
	}

	/** Draws from the battery in the given slot and joins the network; call once a tick. */
	protected void updatePower(int batterySlot) {
		if(batterySlot >= 0) power = Library.chargeTEFromItems(inventory, batterySlot, power, maxPower);
		setupAllPorts(getPorts());
		updatePortPIFIFO();
	}

	/** How far from the core the ports sit; 0 means on the core block itself, on all sides. */
	protected int portRadius() {
		return 0;
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			int r = portRadius();
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = r == 0 ? TilePortShapes.around(x, y, z) : new TilePort.PortDef[] {
				TilePort.PortDef.make(x + r, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - r, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + r, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - r, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	public DirPos[] getConPos() {
		return TilePort.PortDef.connections(getPorts());
	}

	public boolean hasPower() {
		return power > 0;
	}

	public long getPowerScaled(long scale) {
		return maxPower <= 0 ? 0 : power * scale / maxPower;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
	}
}
