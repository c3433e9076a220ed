/*
 * Each server tick, every active display that has a channel listens on it. A signal stamped this
 * tick or the tick before is parsed into a whole number, while a missing or stale one resets only
 * polling displays to 0. The full array then goes to clients on every tick. Settings come in
 * through receiveControl, which clamps the digit count, and are saved under names ending in the
 * display's index.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two numeric tube displays, each showing the last whole number heard on its radio channel; a
 * polling display falls back to 0 while its channel is silent.
 */
public class BlockEntityRBMKNumitron extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	/**
	 * Plain data holder; all of its logic lives in tickServer and receiveControl.
	 */
	public static class DisplayUnit {
		public boolean active;
		public boolean polling;
		/**
		 * Default digit count; receiveControl keeps it within 0 to 127.
		 */
		public long active_digits = 6;
		public long value;
		public boolean shorten_number;
		public boolean leading_zeroes;
		public String label = "";
		public String rtty = "";

		public void hbm$syncSet$DisplayUnit$shortenNumber(boolean value) { shorten_number = value; }
		public void hbm$syncSet$DisplayUnit$activeDigits(long value) { active_digits = value; }
		public void hbm$syncSet$DisplayUnit$leadingZeroes(boolean value) { leading_zeroes = value; }
		public void hbm$syncSet$DisplayUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$DisplayUnit$polling(boolean value) { polling = value; }
		public void hbm$syncSet$DisplayUnit$label(String value) { label = value; }
		public void hbm$syncSet$DisplayUnit$rtty(String value) { rtty = value; }
		public void hbm$syncSet$DisplayUnit$value(long value) { this.value = value; }
	}

	public final DisplayUnit[] displays = new DisplayUnit[2];

	public BlockEntityRBMKNumitron(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_NUMITRON.get(), pos, state, 0);
		for(int i = 0; i < displays.length; i++) displays[i] = new DisplayUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkNumitron";
	}

	@Override
	public void tickServer() {
		for(DisplayUnit unit : displays) {
			// Inactive displays and those with no channel keep their value untouched, polling or
			// not.
			if(!unit.active || unit.rtty.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.rtty);
			// Example at game time 100: a timestamp of 99 or 100 counts as live, and 98 or older
			// counts as silence. A null channel or signal also counts as silence.
			if(chan == null || chan.signal == null || chan.timeStamp < level.getGameTime() - 1) {
				if(unit.polling) unit.value = 0;
				continue;
			}
			try {
				// Parsed as a double and then cast, which drops the fraction toward zero: " 12.7 "
				// gives 12 after trimming, and "-3.9" gives -3.
				unit.value = (long) Double.parseDouble(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// Anything but a number leaves the shown value as it was.
			}
		}
		networkPackNT();
	}

	/** Sets up one display. */
	public void configureDisplay(int index, boolean active, boolean polling, boolean shorten, boolean leading, String label, String rtty) {
		// index must be 0 or 1; the digit count is not set here.
		DisplayUnit unit = displays[index];
		unit.active = active;
		unit.polling = polling;
		unit.shorten_number = shorten;
		unit.leading_zeroes = leading;
		unit.label = label;
		unit.rtty = rtty;
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < displays.length; i++) {
			DisplayUnit unit = displays[i];
			// Missing entries keep current values and polling is passed through unchanged. The tag
			// keys "shorten", "zeroes" and "channel" map to shorten_number, leading_zeroes and
			// rtty.
			configureDisplay(i, data.getBooleanOr("active" + i, unit.active), unit.polling, data.getBooleanOr("shorten" + i, unit.shorten_number),
					data.getBooleanOr("zeroes" + i, unit.leading_zeroes), data.getStringOr("label" + i, unit.label), data.getStringOr("channel" + i, unit.rtty));
			// A tag value of 500 becomes 127 and -2 becomes 0.
			unit.active_digits = Math.clamp(data.getLongOr("digits" + i, unit.active_digits), 0L, 127L);
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The order here, with polling after label, must match deserialize field for field.
		for(DisplayUnit unit : displays) {
			buf.writeBoolean(unit.active);
			buf.writeLong(unit.active_digits);
			buf.writeLong(unit.value);
			buf.writeBoolean(unit.shorten_number);
			buf.writeBoolean(unit.leading_zeroes);
			buf.writeUtf(unit.label);
			buf.writeBoolean(unit.polling);
			buf.writeUtf(unit.rtty);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(DisplayUnit unit : displays) {
			unit.active = buf.readBoolean();
			unit.active_digits = buf.readLong();
			unit.value = buf.readLong();
			unit.shorten_number = buf.readBoolean();
			unit.leading_zeroes = buf.readBoolean();
			unit.label = buf.readUtf();
			unit.polling = buf.readBoolean();
			unit.rtty = buf.readUtf();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < displays.length; i++) {
			DisplayUnit unit = displays[i];
			out.putBoolean("active" + i, unit.active);
			out.putLong("digits" + i, unit.active_digits);
			out.putLong("value" + i, unit.value);
			out.putBoolean("shorten" + i, unit.shorten_number);
			out.putBoolean("zeroes" + i, unit.leading_zeroes);
			out.putString("label" + i, unit.label);
			out.putBoolean("polling" + i, unit.polling);
			out.putString("channel" + i, unit.rtty);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < displays.length; i++) {
			DisplayUnit unit = displays[i];
			unit.active = in.getBooleanOr("active" + i, false);
			// A missing digit entry falls back to 6, the same as a new DisplayUnit.
			unit.active_digits = in.getLongOr("digits" + i, 6L);
			unit.value = in.getLongOr("value" + i, 0L);
			unit.shorten_number = in.getBooleanOr("shorten" + i, false);
			unit.leading_zeroes = in.getBooleanOr("zeroes" + i, false);
			unit.label = in.getStringOr("label" + i, "");
			unit.polling = in.getBooleanOr("polling" + i, false);
			unit.rtty = in.getStringOr("channel" + i, "");
		}
	}
}
