package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** Two numeric tube displays, each showing the last whole number heard on its radio channel. */
public class BlockEntityRBMKNumitron extends TileEntityMachineBase implements IRBMKTicking {

	public static class DisplayUnit {
		public boolean active;
		public long active_digits = 6;
		public long value;
		public boolean shorten_number;
		public boolean leading_zeroes;
		public String label = "";
		public String channel = "";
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
			if(!unit.active || unit.channel.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.channel);
			if(chan == null || chan.signal == null) continue;
			try {
				unit.value = (long) Double.parseDouble(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// Anything but a number leaves the shown value as it was.
			}
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(DisplayUnit unit : displays) {
			buf.writeBoolean(unit.active);
			buf.writeLong(unit.active_digits);
			buf.writeLong(unit.value);
			buf.writeBoolean(unit.shorten_number);
			buf.writeBoolean(unit.leading_zeroes);
			buf.writeUtf(unit.label);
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
			out.putString("channel" + i, unit.channel);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < displays.length; i++) {
			DisplayUnit unit = displays[i];
			unit.active = in.getBooleanOr("active" + i, false);
			unit.active_digits = in.getLongOr("digits" + i, 6L);
			unit.value = in.getLongOr("value" + i, 0L);
			unit.shorten_number = in.getBooleanOr("shorten" + i, false);
			unit.leading_zeroes = in.getBooleanOr("zeroes" + i, false);
			unit.label = in.getStringOr("label" + i, "");
			unit.channel = in.getStringOr("channel" + i, "");
		}
	}
}
