/*
 * Each LeverUnit keeps its own settings, position and handle animation. A click flips the position
 * and sends its command once. tickServer re-sends for polling levers, advances the animation and
 * pushes state to clients only every 20 ticks, while tickClient runs the same animation on the
 * client from the synced position. Settings arrive through receiveControl and are saved under
 * names ending in the lever's index.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.interfaces.IControlReceiver;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two levers. Flipping one sends its on or off command on its radio channel; a polling lever
 * repeats the command of its position every tick.
 */
public class BlockEntityRBMKLever extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	public class LeverUnit {
		public boolean active;
		public boolean polling;
		public boolean on;
		/**
		 * Handle position runs from 0 when off to 1 when on; prevFlipProgress holds the value from
		 * the tick before.
		 */
		public float flipProgress;
		public float prevFlipProgress;
		public String label = "";
		public String rtty = "";
		public String commandOn = "";
		public String commandOff = "";

		/**
		 * An inactive lever ignores clicks. The packet goes out here because tickServer only syncs
		 * every 20 ticks, so without it the client could see the flip up to a second late. The
		 * pitch is 0.6 for on and 0.5 for off.
		 */
		public void click() {
			if(!active) return;
			on = !on;
			send();
			level.playSound(null, worldPosition, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, on ? 0.6F : 0.5F);
			setChanged();
			networkPackNT();
		}

		private void send() {
			// Picks commandOn or commandOff by the current position; an empty channel name sends
			// nothing.
			if(!rtty.isEmpty()) RTTYSystem.broadcast(level, rtty, on ? commandOn : commandOff);
		}

		/** The handle swings over in five ticks. */
		private void swing() {
			prevFlipProgress = flipProgress;
			// Moves 0.2 per call toward the target and stops at the end: from 0 it reads 0.2, 0.4,
			// 0.6, 0.8 and then 1.0.
			flipProgress = on ? Math.min(1F, flipProgress + 0.2F) : Math.max(0F, flipProgress - 0.2F);
		}

		public void hbm$syncSet$LeverUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$LeverUnit$label(String value) { label = value; }
	}

	public final LeverUnit[] levers = new LeverUnit[2];

	public BlockEntityRBMKLever(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_LEVER.get(), pos, state, 0);
		for(int i = 0; i < levers.length; i++) levers[i] = new LeverUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkLever";
	}

	@Override
	public void tickClient() {
		// flipProgress is not in the packet, so each side animates from the synced on flag.
		for(LeverUnit lever : levers) lever.swing();
	}

	@Override
	public void tickServer() {
		for(LeverUnit lever : levers) {
			lever.swing();
			// Inactive levers still animate but never poll.
			if(lever.active && lever.polling) lever.send();
		}
		// Syncs only on every 20th game tick; click and receiveControl send their own packets at
		// once.
		if(level.getGameTime() % 20 == 0) networkPackNT();
	}

	/** Sets up one lever. */
	public void configureLever(int index, boolean active, boolean polling, String label, String rtty, String commandOn, String commandOff) {
		// index must be 0 or 1.
		LeverUnit lever = levers[index];
		lever.active = active;
		lever.polling = polling;
		lever.label = label;
		lever.rtty = rtty;
		lever.commandOn = commandOn;
		lever.commandOff = commandOff;
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < levers.length; i++) {
			LeverUnit lever = levers[i];
			// Missing tag entries keep current values, and polling always stays as it was.
			configureLever(i, data.getBooleanOr("active" + i, lever.active), lever.polling, data.getStringOr("label" + i, lever.label), data.getStringOr("channel" + i, lever.rtty),
					data.getStringOr("commandOn" + i, lever.commandOn), data.getStringOr("commandOff" + i, lever.commandOff));
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The order here must match deserialize field for field.
		for(LeverUnit lever : levers) {
			buf.writeBoolean(lever.active);
			buf.writeBoolean(lever.polling);
			buf.writeBoolean(lever.on);
			buf.writeUtf(lever.label);
			buf.writeUtf(lever.rtty);
			buf.writeUtf(lever.commandOn);
			buf.writeUtf(lever.commandOff);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(LeverUnit lever : levers) {
			lever.active = buf.readBoolean();
			lever.polling = buf.readBoolean();
			lever.on = buf.readBoolean();
			lever.label = buf.readUtf();
			lever.rtty = buf.readUtf();
			lever.commandOn = buf.readUtf();
			lever.commandOff = buf.readUtf();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < levers.length; i++) {
			LeverUnit lever = levers[i];
			out.putBoolean("active" + i, lever.active);
			out.putBoolean("polling" + i, lever.polling);
			out.putBoolean("on" + i, lever.on);
			out.putString("label" + i, lever.label);
			out.putString("channel" + i, lever.rtty);
			out.putString("commandOn" + i, lever.commandOn);
			out.putString("commandOff" + i, lever.commandOff);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < levers.length; i++) {
			LeverUnit lever = levers[i];
			lever.active = in.getBooleanOr("active" + i, false);
			lever.polling = in.getBooleanOr("polling" + i, false);
			lever.on = in.getBooleanOr("on" + i, false);
			// Snaps the handle to its resting position so a loaded lever does not swing into
			// place.
			lever.flipProgress = lever.prevFlipProgress = lever.on ? 1F : 0F;
			lever.label = in.getStringOr("label" + i, "");
			lever.rtty = in.getStringOr("channel" + i, "");
			lever.commandOn = in.getStringOr("commandOn" + i, "");
			lever.commandOff = in.getStringOr("commandOff" + i, "");
		}
	}
}
