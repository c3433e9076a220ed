package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Six lamps. Each listens on its radio channel and lights while the last signal there equals its
 * condition, or, with no condition set, while any signal other than "0" is on the channel.
 */
public class BlockEntityRBMKIndicator extends TileEntityMachineBase implements IRBMKTicking {

	public static class IndicatorUnit {
		public boolean active;
		public boolean light;
		public int color = 0xFF0000;
		public String label = "";
		public String channel = "";
		public String condition = "";
	}

	public final IndicatorUnit[] indicators = new IndicatorUnit[6];

	public BlockEntityRBMKIndicator(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_INDICATOR.get(), pos, state, 0);
		for(int i = 0; i < indicators.length; i++) indicators[i] = new IndicatorUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkIndicator";
	}

	@Override
	public void tickServer() {
		for(IndicatorUnit unit : indicators) {
			if(!unit.active || unit.channel.isEmpty()) {
				unit.light = false;
				continue;
			}
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.channel);
			String signal = chan == null || chan.signal == null ? "" : chan.signal.toString();
			unit.light = unit.condition.isEmpty() ? !signal.isEmpty() && !signal.equals("0") : signal.equals(unit.condition);
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(IndicatorUnit unit : indicators) {
			buf.writeBoolean(unit.active);
			buf.writeBoolean(unit.light);
			buf.writeInt(unit.color);
			buf.writeUtf(unit.label);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(IndicatorUnit unit : indicators) {
			unit.active = buf.readBoolean();
			unit.light = buf.readBoolean();
			unit.color = buf.readInt();
			unit.label = buf.readUtf();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < indicators.length; i++) {
			IndicatorUnit unit = indicators[i];
			out.putBoolean("active" + i, unit.active);
			out.putInt("color" + i, unit.color);
			out.putString("label" + i, unit.label);
			out.putString("channel" + i, unit.channel);
			out.putString("condition" + i, unit.condition);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < indicators.length; i++) {
			IndicatorUnit unit = indicators[i];
			unit.active = in.getBooleanOr("active" + i, false);
			unit.color = in.getIntOr("color" + i, 0xFF0000);
			unit.label = in.getStringOr("label" + i, "");
			unit.channel = in.getStringOr("channel" + i, "");
			unit.condition = in.getStringOr("condition" + i, "");
		}
	}
}
