/*
 * Each server tick, for a new broadcast or on every tick while polling, it trims the signal and
 * tests rows in order, using each row's code in conditions and its value in mapping. The index of
 * the first row that holds becomes the output strength. The torch updates its lit state,
 * neighbours and clients only when that strength changes. Conditions and the descending flag are
 * synced and saved alongside the base state.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioLogicMenu;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radio logic torch: tests what its channel carries against sixteen rows, each a value and a
 * condition, and puts out the strength of the first row that holds, counting from 0 or, in
 * {@link #descending} order, from 15.
 * Conditions: 0 never, 1 equal, 2 not equal, 3 greater, 4 greater or equal, 5 less, 6 less or
 * equal, 7 contains, 8 starts with, 9 ends with; 3 to 6 compare numbers.
 */
public class TileEntityRadioTorchLogic extends TileEntityRadioTorchBase {

	/**
	 * One condition code per row, kept to 0..9 by floorMod when set.
	 */
	public final int[] conditions = new int[16];
	public boolean descending;

	public TileEntityRadioTorchLogic(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_LOGIC.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide() || channel.isEmpty()) return;
		RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, channel);
		if(chan == null || chan.signal == null || !polling && chan.timeStamp == lastUpdate) return;
		lastUpdate = chan.timeStamp;
		String signal = chan.signal.toString().trim();
		// The result stays 0 when no row holds, which is the same output as row 0 holding.
		int state = 0;
		for(int n = 0; n < 16; n++) {
			// When descending, n = 0 tests row 15, so the highest matching row wins.
			int i = descending ? 15 - n : n;
			if(holds(conditions[i], signal, mapping[i] == null ? "" : mapping[i])) {
				state = i;
				break;
			}
		}
		// Nothing is updated unless the strength changed. updateNeighborsAt makes nearby blocks
		// read the new redstone output.
		if(state != lastState) {
			lastState = state;
			setLit(state > 0);
			level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
			setChanged();
			networkPackNT(15);
		}
	}

	public void setEntry(int index, String text, int condition) {
		setMapping(index, text);
		// floorMod keeps the code in 0..9: -1 becomes 9 and 12 becomes 2.
		conditions[index] = Math.floorMod(condition, 10);
		setChanged();
	}

	public void setDescending(boolean descending) {
		this.descending = descending;
		setChanged();
	}

	private static boolean holds(int condition, String signal, String value) {
		switch(condition) {
			case 1: return signal.equals(value);
			case 2: return !signal.equals(value);
			case 7: return signal.contains(value);
			case 8: return signal.startsWith(value);
			case 9: return signal.endsWith(value);
			case 3: case 4: case 5: case 6:
				try {
					// Compares as doubles. Signal "10" against value "9.5" gives c > 0, so
					// conditions 3 and 4 hold. A signal or value that is not a number makes the
					// row fail.
					int c = Double.compare(Double.parseDouble(signal), Double.parseDouble(value));
					return condition == 3 ? c > 0 : condition == 4 ? c >= 0 : condition == 5 ? c < 0 : c <= 0;
				} catch(NumberFormatException e) {
					return false;
				}
			// Code 0 and any other code never hold.
			default: return false;
		}
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.contains("descending")) descending = data.getBooleanOr("descending", false);
		if(data.contains("polling")) polling = data.getBooleanOr("polling", false);
		// Condition codes are wrapped into 0..9 here as well.
		for(int i = 0; i < 16; i++) if(data.contains("conditions" + i)) conditions[i] = Math.floorMod(data.getIntOr("conditions" + i, 0), 10);
		super.receiveControl(data);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioLogicMenu(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(descending);
		// A single byte is enough for codes 0..9.
		for(int c : conditions) buf.writeByte(c);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		descending = buf.readBoolean();
		for(int i = 0; i < 16; i++) conditions[i] = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("descending", descending);
		out.putIntArray("conditions", conditions);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		descending = in.getBooleanOr("descending", false);
		// Copies at most 16 entries. Rows past a shorter saved array, or all rows when none is
		// saved, keep their current codes.
		in.getIntArray("conditions").ifPresent(saved -> System.arraycopy(saved, 0, conditions, 0, Math.min(saved.length, 16)));
	}
}
