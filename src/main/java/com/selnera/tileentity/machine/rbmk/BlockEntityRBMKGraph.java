/*
 * Two-line graph panel fed by radio channels. On the server, every tenth game tick each active
 * graph with a channel name reads it and appends one sample, dropping the oldest, so the 30
 * samples span 300 ticks; after each sampling tick the state is sent to clients. low and high
 * decide the drawn range, either from fixed bounds or from the current samples. Players within 16
 * blocks change activity, label, channel and the shared colour through control data; bounds are
 * set only through configureGraph.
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
 * Two line graphs: every {@link #SAMPLE_PERIOD} ticks each active one records the number heard on
 * its radio channel (0 for text that is no number), keeping the last {@link #SAMPLES}; a polling
 * graph records 0 while its channel is silent.
 */
public class BlockEntityRBMKGraph extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	public static final int GRAPHS = 2;
	public static final int SAMPLES = 30;
	public static final int SAMPLE_PERIOD = 10;

	/**
	 * One graph's settings and its sample window, with the oldest sample at index 0 and the newest
	 * at index 29.
	 */
	public static class GraphUnit {
		public boolean active;
		public boolean polling;
		public String label = "";
		public String rtty = "";
		/** Whether the graph is drawn from a fixed lowest or highest value rather than its samples'. */
		public boolean minBound;
		/**
		 * min and max only take effect while their flags are set; configureGraph leaves them alone
		 * otherwise.
		 */
		public long min;
		public boolean maxBound;
		public long max;
		public final long[] values = new long[SAMPLES];

		/** Drops the oldest sample and appends the value as the newest. */
		public void pushValue(long value) {
			// Shifts indexes 1 to 29 down by one in place, and arraycopy handles the overlap. For
			// example, [5, 7, 9, ...] loses the 5 and every sample moves one place older.
			System.arraycopy(values, 1, values, 0, SAMPLES - 1);
			values[SAMPLES - 1] = value;
		}

		/** The value drawn at the bottom: the set minimum, else the lowest sample. */
		public long low() {
			if(minBound) return min;
			long low = Long.MAX_VALUE;
			// All 30 slots are scanned, including the zeros a new graph starts with, so an unbound
			// graph of positive readings draws from 0 until those zeros are pushed out.
			for(long value : values) low = Math.min(low, value);
			return low;
		}

		/** The value drawn at the top: the set maximum, else the highest sample. */
		public long high() {
			if(maxBound) return max;
			long high = Long.MIN_VALUE;
			for(long value : values) high = Math.max(high, value);
			return high;
		}

		public void hbm$syncSet$GraphUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$GraphUnit$polling(boolean value) { polling = value; }
		public void hbm$syncSet$GraphUnit$label(String value) { label = value; }
		public void hbm$syncSet$GraphUnit$rtty(String value) { rtty = value; }
	}

	public final GraphUnit[] graphs = new GraphUnit[GRAPHS];
	public int color = 0x00FF00;

	public BlockEntityRBMKGraph(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_GRAPH.get(), pos, state, 0);
		for(int i = 0; i < GRAPHS; i++) graphs[i] = new GraphUnit();
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkGraph";
	}

	@Override
	public void tickServer() {
		// Off-period ticks return before any network update, so clients hear of new samples once
		// per period.
		if(level.getGameTime() % SAMPLE_PERIOD != 0) return;
		for(GraphUnit unit : graphs) {
			if(!unit.active || unit.rtty.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.rtty);
			// Fresh means written this tick or the one before; otherwise a polling graph records 0
			// and others record nothing.
			if(chan == null || chan.signal == null || chan.timeStamp < level.getGameTime() - 1) {
				if(unit.polling) unit.pushValue(0);
				continue;
			}
			long value = 0;
			try {
				// Only whole numbers parse, so "12.5" records 0 just like plain text.
				value = Long.parseLong(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// Text that is no number is recorded as 0.
			}
			unit.pushValue(value);
		}
		networkPackNT();
	}

	/** Sets up one graph; a bound not flagged keeps its value, and the bounds are kept in order. */
	public void configureGraph(int graph, boolean active, boolean polling, String label, String rtty, boolean minBound, long min, boolean maxBound, long max) {
		GraphUnit unit = graphs[graph];
		unit.active = active;
		unit.polling = polling;
		unit.label = label;
		unit.rtty = rtty;
		unit.minBound = minBound;
		if(minBound) unit.min = min;
		unit.maxBound = maxBound;
		if(maxBound) unit.max = max;
		// The swap runs after the flags are applied, so a kept value can also be swapped: min 50
		// with max 10 ends as min 10 and max 50.
		if(unit.max < unit.min) {
			long swap = unit.max;
			unit.max = unit.min;
			unit.min = swap;
		}
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < GRAPHS; i++) {
			GraphUnit unit = graphs[i];
			// Missing keys keep current values; polling and both bounds are passed through
			// unchanged.
			configureGraph(i, data.getBooleanOr("active" + i, unit.active), unit.polling, data.getStringOr("label" + i, unit.label), data.getStringOr("channel" + i, unit.rtty),
					unit.minBound, unit.min, unit.maxBound, unit.max);
		}
		// Clamped to 0..0xFFFFFF; one colour serves both graphs.
		color = Math.clamp(data.getIntOr("color", color), 0, 0xFFFFFF);
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(color);
		for(GraphUnit unit : graphs) {
			buf.writeBoolean(unit.active);
			buf.writeBoolean(unit.polling);
			buf.writeUtf(unit.label);
			buf.writeUtf(unit.rtty);
			buf.writeBoolean(unit.minBound);
			buf.writeLong(unit.min);
			buf.writeBoolean(unit.maxBound);
			buf.writeLong(unit.max);
			// All 30 samples are sent, so deserialize overwrites the client array fully.
			for(long value : unit.values) buf.writeLong(value);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		color = buf.readInt();
		for(GraphUnit unit : graphs) {
			unit.active = buf.readBoolean();
			unit.polling = buf.readBoolean();
			unit.label = buf.readUtf();
			unit.rtty = buf.readUtf();
			unit.minBound = buf.readBoolean();
			unit.min = buf.readLong();
			unit.maxBound = buf.readBoolean();
			unit.max = buf.readLong();
			for(int i = 0; i < SAMPLES; i++) unit.values[i] = buf.readLong();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("color", color);
		// Samples are not saved, so after loading each graph starts from its zero-filled array.
		for(int i = 0; i < GRAPHS; i++) {
			GraphUnit unit = graphs[i];
			out.putBoolean("active" + i, unit.active);
			out.putBoolean("polling" + i, unit.polling);
			out.putString("label" + i, unit.label);
			out.putString("channel" + i, unit.rtty);
			out.putBoolean("minBound" + i, unit.minBound);
			out.putLong("min" + i, unit.min);
			out.putBoolean("maxBound" + i, unit.maxBound);
			out.putLong("max" + i, unit.max);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		color = in.getIntOr("color", 0x00FF00);
		for(int i = 0; i < GRAPHS; i++) {
			GraphUnit unit = graphs[i];
			unit.active = in.getBooleanOr("active" + i, false);
			unit.polling = in.getBooleanOr("polling" + i, false);
			unit.label = in.getStringOr("label" + i, "");
			unit.rtty = in.getStringOr("channel" + i, "");
			unit.minBound = in.getBooleanOr("minBound" + i, false);
			unit.min = in.getLongOr("min" + i, 0L);
			unit.maxBound = in.getBooleanOr("maxBound" + i, false);
			// Both bounds default to 0 when missing.
			unit.max = in.getLongOr("max" + i, 0L);
		}
	}
}
