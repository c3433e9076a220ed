/*
 * Each server tick it listens on the channel and, for a new broadcast or on every tick while
 * polling, runs one command. The command is split into a function name and parameters and passed
 * to the IRORInteractive that RadioTargets finds at supportPos. Nothing happens with an empty
 * channel, no signal, no target or a blank command.
 */
package com.selnera.tileentity.network;

import com.selnera.api.redstoneoverradio.IRORInfo;
import com.selnera.api.redstoneoverradio.IRORInteractive;
import com.selnera.inventory.container.RadioControllerMenu;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The radio controller torch: runs the commands its channel carries as functions of the block it
 * is stuck to. A command is {@code name!param:param}, run as the function {@code FUN:name}.
 */
public class TileEntityRadioTorchController extends TileEntityRadioTorchBase {

	public TileEntityRadioTorchController(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_CONTROLLER.get(), pos, state);
	}

	/** What the block it is stuck to offers, or null. */
	public @Nullable IRORInfo attachedInfo() {
		return level == null ? null : RadioTargets.info(level, supportPos());
	}

	public void setChannelName(String channel) {
		// null becomes "", because serverTick calls channel.isEmpty().
		this.channel = channel == null ? "" : channel;
		setChanged();
	}

	public void setChannel(String channel) {
		// Goes through the base setter, which stores the value as given without the null check
		// above.
		setMappedChannel(channel);
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide() || channel.isEmpty()) return;
		RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, channel);
		if(chan == null || chan.signal == null || !polling && chan.timeStamp == lastUpdate) return;
		// The time stamp is taken before the target check. A command that arrives while nothing is
		// attached is used up and does not run later unless polling.
		lastUpdate = chan.timeStamp;
		IRORInteractive target = RadioTargets.interactive(level, supportPos());
		String command = chan.signal.toString().trim();
		if(target == null || command.isEmpty()) return;
		// "open!1:2" gives the name "open" and the parameters "1" and "2", so "FUN:open" runs.
		// With no "!" there are no parameters; "open!" gives one empty parameter.
		int split = command.indexOf('!');
		String name = split < 0 ? command : command.substring(0, split);
		String[] params = split < 0 ? new String[0] : command.substring(split + 1).split(":");
		target.runRORFunction(name.startsWith("FUN:") ? name : "FUN:" + name, params);
		setChanged();
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Accepts "polling" as well as the base's "isPolling". The base runs afterwards, so
		// "isPolling" wins if both keys are present.
		if(data.contains("polling")) polling = data.getBooleanOr("polling", false);
		super.receiveControl(data);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioControllerMenu(id, inventory, this);
	}
}
