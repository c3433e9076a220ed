/*
 * Each server tick, while RadioTargets finds a value provider at supportPos, it asks for each
 * row's named value and broadcasts it on that row's channel. A value is broadcast when it differs
 * from prev, or on every tick while polling. Rows missing a channel or a name are skipped, and the
 * torch is lit only while a provider is attached. prev is not saved, so after a load it starts at
 * "".
 */
package com.selnera.tileentity.network;

import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.inventory.container.RadioReaderMenu;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radio reader torch: reads up to eight values, by name, off the block it is stuck to and
 * broadcasts each on its channel when it changes, or every tick while polling.
 */
public class TileEntityRadioTorchReader extends TileEntityRadioTorchBase {

	public static final int ROWS = 8;

	public final String[] channels = new String[ROWS];
	public final String[] names = new String[ROWS];
	/** The last value read of each row. */
	public final String[] prev = new String[ROWS];

	public TileEntityRadioTorchReader(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_READER.get(), pos, state);
		Arrays.fill(channels, "");
		Arrays.fill(names, "");
		Arrays.fill(prev, "");
	}

	public void setChannel(int index, String channel) {
		channels[index] = channel == null ? "" : channel;
		// Clearing prev makes the new channel receive the current value at once. This setter does
		// not mark the entity changed; receiveControl's super call does.
		prev[index] = null;
	}

	public void setName(int index, String name) {
		names[index] = name == null ? "" : name;
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		IRORValueProvider source = RadioTargets.valueProvider(level, supportPos());
		setLit(source != null);
		if(source == null) return;
		for(int i = 0; i < ROWS; i++) {
			if(channels[i].isEmpty() || names[i].isEmpty()) continue;
			// "power" is asked for as "VAL:power"; a name that already starts with "VAL:" is used
			// as is.
			String value = source.provideRORValue(names[i].startsWith("VAL:") ? names[i] : "VAL:" + names[i]);
			// A null answer skips the row and leaves prev unchanged.
			if(value == null) continue;
			// prev holds non-null values only, so value.equals works even after setChannel cleared
			// it.
			if(polling || !value.equals(prev[i])) RTTYSystem.broadcast(level, channels[i], value);
			prev[i] = value;
		}
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.contains("polling")) polling = data.getBooleanOr("polling", false);
		for(int i = 0; i < ROWS; i++) {
			if(data.contains("channels" + i)) setChannel(i, data.getStringOr("channels" + i, ""));
			if(data.contains("names" + i)) setName(i, data.getStringOr("names" + i, ""));
		}
		super.receiveControl(data);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioReaderMenu(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// prev is left out, so a value of "" is not broadcast again after a load.
		for(int i = 0; i < ROWS; i++) {
			out.putString("channels" + i, channels[i]);
			out.putString("names" + i, names[i]);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < ROWS; i++) {
			channels[i] = in.getStringOr("channels" + i, "");
			names[i] = in.getStringOr("names" + i, "");
		}
	}
}
