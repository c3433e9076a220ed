/*
 * Each server tick reads the strongest redstone signal into the block the torch is stuck to, from
 * supportPos(). When that differs from lastState, or when polling is on, it stores it and sends it
 * on channel through RTTYSystem. The value goes out either as the decimal number or as that
 * number's mapping entry. A channel change resets lastState to -1 so the next tick sends again on
 * the new channel.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radio torch sender: broadcasts the redstone strength reaching the block it is stuck to, as
 * a number or through its mapping; on changes only, or every tick while polling.
 */
public class TileEntityRadioTorchSender extends TileEntityRadioTorchBase {

	public TileEntityRadioTorchSender(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_SENDER.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		int input = level.getBestNeighborSignal(supportPos());
		boolean changed = input != lastState;
		if(changed || polling) {
			lastState = input;
			// Nothing is sent while the channel is empty, and a null mapping entry goes out as an
			// empty string.
			if(!channel.isEmpty()) RTTYSystem.broadcast(level, channel, customMap ? (mapping[input] == null ? "" : mapping[input]) : Integer.toString(input));
			if(changed) setChanged();
		}
		setLit(input > 0);
		// State is synced every 20 game ticks, whether or not the input changed.
		if(level.getGameTime() % 20 == 0) networkPackNT(15);
	}

	@Override
	public void setMappedChannel(String channel) {
		super.setMappedChannel(channel);
		// -1 never equals a signal strength, so the next serverTick counts as a change and
		// broadcasts.
		lastState = -1;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Same reset as in setMappedChannel whenever the control packet carries a channel.
		if(data.contains("channel")) lastState = -1;
		super.receiveControl(data);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioTorchMenu(id, inventory, this);
	}
}
