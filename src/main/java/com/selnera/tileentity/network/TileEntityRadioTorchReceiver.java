/*
 * Each server tick, for a new broadcast or on every tick while polling, it turns the trimmed
 * signal into a strength with strengthOf. It updates its lit state, neighbours and clients only
 * when that strength changes.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radio torch receiver: puts out as redstone strength what its channel carries, read as a
 * number 0 to 15 or through its mapping (the first mapped signal that matches).
 */
public class TileEntityRadioTorchReceiver extends TileEntityRadioTorchBase {

	public TileEntityRadioTorchReceiver(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_RECEIVER.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide() || channel.isEmpty()) return;
		RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, channel);
		if(chan == null || chan.signal == null || !polling && chan.timeStamp == lastUpdate) return;
		lastUpdate = chan.timeStamp;
		// Trimming lets " 5 " count as 5.
		int state = strengthOf(chan.signal.toString().trim());
		if(state != lastState) {
			lastState = state;
			setLit(state > 0);
			// Nearby blocks read the new redstone output.
			level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
			setChanged();
			networkPackNT(15);
		}
	}

	private int strengthOf(String signal) {
		if(customMap) {
			// Returns the first index whose entry equals the signal; null entries never match, and
			// no match gives 0.
			for(int i = 0; i < 16; i++) if(signal.equals(mapping[i])) return i;
			return 0;
		}
		try {
			// Clamps to 0..15: "20" gives 15 and "-3" gives 0. "7.5" or "abc" gives 0 through the
			// catch.
			return Math.max(0, Math.min(15, Integer.parseInt(signal)));
		} catch(NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioTorchMenu(id, inventory, this);
	}
}
