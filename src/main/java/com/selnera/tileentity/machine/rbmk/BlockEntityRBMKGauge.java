/*
 * Four-dial gauge panel driven by radio channels. Each server tick, every active gauge with a
 * channel name reads that channel. A fresh numeric signal becomes the gauge's value, while a stale
 * or missing one zeroes it only when polling; the whole state is then sent to clients. Players
 * within 16 blocks set the dials through control data, which goes through configureGauge. The
 * network buffer and saved data carry the same eight fields per gauge, keyed by gauge index in
 * saved data.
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
 * Four dial gauges, each placing the number heard on its radio channel between its min and max; a
 * polling gauge falls back to 0 while its channel is silent.
 */
public class BlockEntityRBMKGauge extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	/**
	 * Settings and last reading of one dial; min and max are the values at the two ends of the
	 * scale.
	 */
	public static class GaugeUnit {
		public boolean active;
		public boolean polling;
		public int color = 0xFF0000;
		public String label = "";
		public String rtty = "";
		public long min = 0;
		public long max = 100;
		public long value;

		/** Where the needle stands, from 0 to 1. */
		public double fraction() {
			// Equal bounds give 0 rather than dividing by zero. Otherwise the result is clamped,
			// so with min 0 and max 100 a value of 150 gives 1 and -20 gives 0. With min above max
			// the scale runs backwards: min 100, max 0 and value 25 give 0.75.
			return max == min ? 0D : Math.max(0D, Math.min(1D, (double) (value - min) / (max - min)));
		}

		public void hbm$syncSet$GaugeUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$GaugeUnit$polling(boolean value) { polling = value; }
		public void hbm$syncSet$GaugeUnit$color(int value) { color = value; }
		public void hbm$syncSet$GaugeUnit$label(String value) { label = value; }
		public void hbm$syncSet$GaugeUnit$rtty(String value) { rtty = value; }
		public void hbm$syncSet$GaugeUnit$min(long value) { min = value; }
		public void hbm$syncSet$GaugeUnit$max(long value) { max = value; }
		public void hbm$syncSet$GaugeUnit$value(long value) { this.value = value; }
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
			if(!unit.active || unit.rtty.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.rtty);
			// A channel counts as live only if it was written this tick or the one before.
			if(chan == null || chan.signal == null || chan.timeStamp < level.getGameTime() - 1) {
				if(unit.polling) unit.value = 0;
				continue;
			}
			try {
				// Parsed as a double and cast, so decimals are cut toward zero: "12.7" gives 12
				// and "-3.9" gives -3.
				unit.value = (long) Double.parseDouble(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// A signal that is no number leaves the needle where it was.
			}
		}
		networkPackNT();
	}

	/** Sets up one gauge; the colour is kept to 24-bit RGB. */
	public void configureGauge(int index, boolean active, boolean polling, int color, String label, String rtty, long min, long max) {
		GaugeUnit unit = gauges[index];
		unit.active = active;
		unit.polling = polling;
		// Clamped, not masked: negatives become 0 and anything over 0xFFFFFF becomes white.
		unit.color = Math.clamp(color, 0, 0xFFFFFF);
		unit.label = label;
		unit.rtty = rtty;
		unit.min = min;
		unit.max = max;
	}

	@Override
	public boolean hasPermission(Player player) {
		// Within 16 blocks of the block's centre, compared as squared distance against 256.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < gauges.length; i++) {
			GaugeUnit unit = gauges[i];
			// Keys missing from the data keep the gauge's current value; polling is passed through
			// as it is.
			configureGauge(i, data.getBooleanOr("active" + i, unit.active), unit.polling, data.getIntOr("color" + i, unit.color), data.getStringOr("label" + i, unit.label),
					data.getStringOr("channel" + i, unit.rtty), data.getLongOr("min" + i, unit.min), data.getLongOr("max" + i, unit.max));
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The field order here must match deserialize exactly, since the buffer carries no names.
		for(GaugeUnit unit : gauges) {
			buf.writeBoolean(unit.active);
			buf.writeBoolean(unit.polling);
			buf.writeInt(unit.color);
			buf.writeUtf(unit.label);
			buf.writeUtf(unit.rtty);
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
			unit.polling = buf.readBoolean();
			unit.color = buf.readInt();
			unit.label = buf.readUtf();
			unit.rtty = buf.readUtf();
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
			out.putBoolean("polling" + i, unit.polling);
			out.putString("channel" + i, unit.rtty);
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
			// Defaults match the field initialisers, so a gauge that was never saved loads as a
			// new one.
			unit.color = in.getIntOr("color" + i, 0xFF0000);
			unit.label = in.getStringOr("label" + i, "");
			unit.polling = in.getBooleanOr("polling" + i, false);
			unit.rtty = in.getStringOr("channel" + i, "");
			unit.min = in.getLongOr("min" + i, 0L);
			unit.max = in.getLongOr("max" + i, 100L);
			unit.value = in.getLongOr("value" + i, 0L);
		}
	}
}
