/*
 * Links a redstone-over-radio network to the satellite on `freq`. On each server tick it takes the
 * frequency from a chip in slot 0, if present, and refreshes `connected`. Without a chip it keeps
 * the last frequency. Value reads and function calls look the satellite up again on every call and
 * give an empty or null answer when there is none. `freq` is saved and synced; `connected` is only
 * synced.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.redstoneoverradio.IRORInteractive;
import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.items.ISatChip;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Satellite uplink: talks to the satellite on its frequency (taken from the chip in slot 0, or set
 * by a computer). Over redstone-over-radio it reports the satellite's kind ({@code VAL:type}),
 * passes commands up ({@code FUN:tx}) and hands out the answers one by one ({@code VAL:rx}).
 */
public class TileEntityMachineSatLink extends TileEntityMachineBase implements IRORValueProvider, IRORInteractive {

	/**
	 * Returned by `getFunctionInfo`; the names actually matched below are "VAL:type", "VAL:rx" and
	 * "FUN:tx".
	 */
	public static final String[] ROR = {"VAL:type", "VAL:rx", "FUN:tx!command"};

	public int freq;
	public boolean connected;

	public TileEntityMachineSatLink(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_SATLINK.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.satLink"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSatLink te) {
		ItemStack chip = te.inventory.getStackInSlot(0);
		// Overwrites `freq` on every tick while a chip sits in slot 0; without a chip the stored
		// value stays.
		if(chip.getItem() instanceof ISatChip) te.freq = ISatChip.getFreqS(chip);
		te.connected = te.getSatellite() != null;
		te.networkPackNT(15);
	}

	private Satellite getSatellite() {
		// Always null on the client, because the saved data is read only from a server level.
		if(!(level instanceof ServerLevel server)) return null;
		return SatelliteSavedData.get(server).getSatFromFreq(freq);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// The single slot takes any satellite chip.
		return stack.getItem() instanceof ISatChip;
	}

	@Override
	public String[] getFunctionInfo() {
		return ROR;
	}

	@Override
	public String provideRORValue(String name) {
		Satellite sat = getSatellite();
		if(sat == null) return "";
		// The kind's enum name is lower-cased with the root locale, so MINER gives "miner"
		// whatever the default locale is.
		if("VAL:type".equals(name)) return sat.kind().name().toLowerCase(java.util.Locale.ROOT);
		if("VAL:rx".equals(name)) {
			// Each read of "VAL:rx" calls `nextReply` once; a null reply becomes an empty string.
			String reply = sat.nextReply();
			return reply == null ? "" : reply;
		}
		return "";
	}

	@Override
	public String runRORFunction(String name, String[] params) {
		Satellite sat = getSatellite();
		// Needs a satellite, the "FUN:tx" name and at least one parameter. Parameters are joined
		// with single spaces, so {"scan", "3"} is sent as "scan 3". The result is always null.
		if(sat == null || !"FUN:tx".equals(name) || params.length < 1) return null;
		sat.command((ServerLevel) level, String.join(" ", params));
		return null;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(freq);
		buf.writeBoolean(connected);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		freq = buf.readInt();
		connected = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("freq", freq);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		freq = in.getIntOr("freq", 0);
	}
}
