/*
 * Each of the four KeyUnit entries holds its own settings and press state. A click arrives through
 * KeyUnit.click, and tickServer then handles what happens while a key is down. networkPackNT sends
 * the whole array to clients through serialize on every tick. receiveControl and configureKey
 * change settings, while saveData and loadData store each field under a name ending in the key's
 * index, so key 2's channel lives under "channel2".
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Four buttons. A press sends the button's command on its radio channel and holds the button down
 * for eight ticks; a polling button instead toggles and sends every tick while down.
 */
public class BlockEntityRBMKKeyPad extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	public class KeyUnit {
		public boolean active;
		public boolean polling;
		public boolean isPressed;
		public int color = 0xFF0000;
		public String label = "";
		public String rtty = "";
		public String command = "";
		/**
		 * Ticks left before a non-polling key springs back up; it is neither saved nor sent to
		 * clients.
		 */
		private int timer;

		/**
		 * An inactive key ignores clicks, with no sound. A polling key only flips isPressed here
		 * and leaves the sending to tickServer, while a plain key sends once right away. The pitch
		 * is 1 when the key ends up down and 0.75 when a polling key is released.
		 */
		public void click(Level level) {
			if(!active) return;
			if(polling) {
				isPressed = !isPressed;
			} else {
				send();
				isPressed = true;
				timer = 8;
			}
			level.playSound(null, worldPosition, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 1F, isPressed ? 1F : 0.75F);
			setChanged();
			networkPackNT();
		}

		private void send() {
			// An empty channel name means the key sends nothing.
			if(!rtty.isEmpty()) RTTYSystem.broadcast(level, rtty, command);
		}

		public void hbm$syncSet$KeyUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$KeyUnit$polling(boolean value) { polling = value; }
		public void hbm$syncSet$KeyUnit$color(int value) { color = value; }
		public void hbm$syncSet$KeyUnit$label(String value) { label = value; }
		public void hbm$syncSet$KeyUnit$rtty(String value) { rtty = value; }
		public void hbm$syncSet$KeyUnit$command(String value) { command = value; }
	}

	public final KeyUnit[] keys = new KeyUnit[4];

	public BlockEntityRBMKKeyPad(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_KEY_PAD.get(), pos, state, 0);
		for(int i = 0; i < keys.length; i++) keys[i] = new KeyUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkKeyPad";
	}

	@Override
	public void tickServer() {
		for(KeyUnit key : keys) {
			// The countdown only runs while the key is active.
			if(!key.active) continue;
			if(key.polling && key.isPressed) key.send();
			// Trace: click sets timer to 8, the next ticks bring it to 7, 6 and so on, and the
			// eighth tick reaches 0 and releases the key. A key loaded as pressed starts with
			// timer 0, so its first tick brings it to -1 and releases it.
			if(!key.polling && key.isPressed && --key.timer <= 0) key.isPressed = false;
		}
		networkPackNT();
	}

	/** Sets up one key; the colour is kept to 24-bit RGB. */
	public void configureKey(int index, boolean active, boolean polling, int color, String label, String rtty, String command) {
		// index must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
		KeyUnit key = keys[index];
		key.active = active;
		key.polling = polling;
		// This bounds the value rather than masking it: -5 becomes 0 and 0x1000000 becomes
		// 0xFFFFFF.
		key.color = Math.clamp(color, 0, 0xFFFFFF);
		key.label = label;
		key.rtty = rtty;
		key.command = command;
	}

	@Override
	public boolean hasPermission(Player player) {
		// Squared distance from the block centre, so a player within 16 blocks passes.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < keys.length; i++) {
			KeyUnit key = keys[i];
			// A missing tag entry keeps that key's current value, polling is passed through
			// unchanged, and the "channel" entry sets rtty. Colour still goes through
			// configureKey's clamp.
			configureKey(i, data.getBooleanOr("active" + i, key.active), key.polling, data.getIntOr("color" + i, key.color), data.getStringOr("label" + i, key.label),
					data.getStringOr("channel" + i, key.rtty), data.getStringOr("command" + i, key.command));
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The buffer carries no names, so this order must match deserialize field for field.
		for(KeyUnit key : keys) {
			buf.writeBoolean(key.active);
			buf.writeBoolean(key.polling);
			buf.writeBoolean(key.isPressed);
			buf.writeInt(key.color);
			buf.writeUtf(key.label);
			buf.writeUtf(key.rtty);
			buf.writeUtf(key.command);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(KeyUnit key : keys) {
			key.active = buf.readBoolean();
			key.polling = buf.readBoolean();
			key.isPressed = buf.readBoolean();
			key.color = buf.readInt();
			key.label = buf.readUtf();
			key.rtty = buf.readUtf();
			key.command = buf.readUtf();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < keys.length; i++) {
			KeyUnit key = keys[i];
			out.putBoolean("active" + i, key.active);
			out.putBoolean("polling" + i, key.polling);
			out.putBoolean("pressed" + i, key.isPressed);
			out.putInt("color" + i, key.color);
			out.putString("label" + i, key.label);
			out.putString("channel" + i, key.rtty);
			out.putString("command" + i, key.command);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < keys.length; i++) {
			KeyUnit key = keys[i];
			// Missing entries fall back to the values a fresh KeyUnit starts with, such as red
			// 0xFF0000 for the colour.
			key.active = in.getBooleanOr("active" + i, false);
			key.polling = in.getBooleanOr("polling" + i, false);
			key.isPressed = in.getBooleanOr("pressed" + i, false);
			key.color = in.getIntOr("color" + i, 0xFF0000);
			key.label = in.getStringOr("label" + i, "");
			key.rtty = in.getStringOr("channel" + i, "");
			key.command = in.getStringOr("command" + i, "");
		}
	}
}
