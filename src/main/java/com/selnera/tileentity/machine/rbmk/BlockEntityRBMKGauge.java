package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** Four dial gauges, each placing the number heard on its radio channel between its min and max. */
public class BlockEntityRBMKGauge extends TileEntityMachineBase implements IRBMKTicking {

	public static class GaugeUnit {
		public boolean active;
		public int color = 0xFF0000;
		public String label = "";
		public String channel = "";
		public long min = 0;
		public long max = 100;
		public long value;

		/** Where the needle stands, from 0 to 1. */
		public double fraction() {
			return max == min ? 0D : Math.max(0D, Math.min(1D, (double) (value - min) / (max - min)));
		}
	}

	public final GaugeUnit[] gauges = new GaugeUnit[4];

	public BlockEntityRBMKGauge(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_GAUGE.get(), pos, state, 0);
		for(int i = 0; i < gauges.length; i++) gauges[i] = new GaugeUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkGauge";
	}

	@Override
	public void tickServer() {
		for(GaugeUnit unit : gauges) {
			if(!unit.active || unit.channel.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.channel);
			if(chan == null || chan.signal == null) continue;
			try {
				unit.value = (long) Double.parseDouble(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// A signal that is no number leaves the needle where it was.
			}
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(GaugeUnit unit : gauges) {
			buf.writeBoolean(unit.active);
			buf.writeInt(unit.color);
			buf.writeUtf(unit.label);
			buf.writeLong(unit.min);
			buf.writeLong(unit.max);
			buf.writeLong(unit.value);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(GaugeUnit unit : gauges) {
			unit.active = buf.readBoolean();
			unit.color = buf.readInt();
			unit.label = buf.readUtf();
			unit.min = buf.readLong();
			unit.max = buf.readLong();
			unit.value = buf.readLong();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < gauges.length; i++) {
			GaugeUnit unit = gauges[i];
			out.putBoolean("active" + i, unit.active);
			out.putInt("color" + i, unit.color);
			out.putString("label" + i, unit.label);
			out.putString("channel" + i, unit.channel);
			out.putLong("min" + i, unit.min);
			out.putLong("max" + i, unit.max);
			out.putLong("value" + i, unit.value);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < gauges.length; i++) {
			GaugeUnit unit = gauges[i];
			unit.active = in.getBooleanOr("active" + i, false);
			unit.color = in.getIntOr("color" + i, 0xFF0000);
			unit.label = in.getStringOr("label" + i, "");
			unit.channel = in.getStringOr("channel" + i, "");
			unit.min = in.getLongOr("min" + i, 0L);
			unit.max = in.getLongOr("max" + i, 100L);
			unit.value = in.getLongOr("value" + i, 0L);
		}
	}
}
