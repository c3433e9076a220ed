package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Four buttons. A press sends the button's command on its radio channel and holds the button down
 * for eight ticks; a polling button instead toggles and sends every tick while down.
 */
public class BlockEntityRBMKKeyPad extends TileEntityMachineBase implements IRBMKTicking {

	public class KeyUnit {
		public boolean active;
		public boolean polling;
		public boolean isPressed;
		public int color = 0xFF0000;
		public String label = "";
		public String channel = "";
		public String command = "";
		private int timer;

		public void click() {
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
			if(!channel.isEmpty()) RTTYSystem.broadcast(level, channel, command);
		}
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
			if(!key.active) continue;
			if(key.polling && key.isPressed) key.send();
			if(!key.polling && key.isPressed && --key.timer <= 0) key.isPressed = false;
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(KeyUnit key : keys) {
			buf.writeBoolean(key.active);
			buf.writeBoolean(key.isPressed);
			buf.writeInt(key.color);
			buf.writeUtf(key.label);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(KeyUnit key : keys) {
			key.active = buf.readBoolean();
			key.isPressed = buf.readBoolean();
			key.color = buf.readInt();
			key.label = buf.readUtf();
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
			out.putString("channel" + i, key.channel);
			out.putString("command" + i, key.command);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < keys.length; i++) {
			KeyUnit key = keys[i];
			key.active = in.getBooleanOr("active" + i, false);
			key.polling = in.getBooleanOr("polling" + i, false);
			key.isPressed = in.getBooleanOr("pressed" + i, false);
			key.color = in.getIntOr("color" + i, 0xFF0000);
			key.label = in.getStringOr("label" + i, "");
			key.channel = in.getStringOr("channel" + i, "");
			key.command = in.getStringOr("command" + i, "");
		}
	}
}
