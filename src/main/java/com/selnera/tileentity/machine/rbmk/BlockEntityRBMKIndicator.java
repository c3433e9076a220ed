/*
 * Six-lamp indicator panel fed by radio channels. Each server tick, every active lamp with a
 * channel name reads it. A fresh signal is parsed as a whole number and decideLight sets the lamp,
 * a stale one counts as 0 only when polling, and the panel state then goes to clients. Players
 * within 16 blocks edit lamps through control data, routed through configureIndicator. The lamp
 * state itself is stored and sent, so a lamp keeps its last light across reloads.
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
 * Six lamps. Each listens on its radio channel and lights while the number heard there (0 for text
 * that is no number) lies between its min and max, or, with min above max, outside them. A silent
 * channel leaves the lamp as it is, unless it is polling: then it counts as 0.
 */
public class BlockEntityRBMKIndicator extends TileEntityMachineBase implements IRBMKTicking, IControlReceiver {

	public static class IndicatorUnit {
		public boolean active;
		public boolean polling;
		public boolean light;
		public int color = 0xFF0000;
		public String label = "";
		public String rtty = "";
		public long min = 0;
		public long max = 100;

		/** Lights the lamp for the value heard. */
		public void decideLight(long value) {
			// With min at or below max the range is inclusive: min 20 and max 80 light at 20, 50
			// and 80. With min above max the band is excluded along with its ends: min 80 and max
			// 20 light at 10 and 90 but not at 20, 50 or 80.
			light = min <= max ? value >= min && value <= max : value < max || value > min;
		}

		public void hbm$syncSet$IndicatorUnit$active(boolean value) { active = value; }
		public void hbm$syncSet$IndicatorUnit$light(boolean value) { light = value; }
		public void hbm$syncSet$IndicatorUnit$color(int value) { color = value; }
		public void hbm$syncSet$IndicatorUnit$label(String value) { label = value; }
		public void hbm$syncSet$IndicatorUnit$min(long value) { min = value; }
		public void hbm$syncSet$IndicatorUnit$max(long value) { max = value; }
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
			if(!unit.active || unit.rtty.isEmpty()) continue;
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, unit.rtty);
			// A signal written this tick or the one before counts as fresh; otherwise a
			// non-polling lamp keeps its previous state.
			if(chan == null || chan.signal == null || chan.timeStamp < level.getGameTime() - 1) {
				if(unit.polling) unit.decideLight(0);
				continue;
			}
			long value = 0;
			try {
				// Only whole numbers parse, so "3.5" counts as 0, which can light a lamp whose
				// range holds 0.
				value = Long.parseLong(chan.signal.toString().trim());
			} catch(NumberFormatException e) {
				// Text that is no number counts as 0.
			}
			unit.decideLight(value);
		}
		networkPackNT();
	}

	/** Sets up one lamp; the colour is kept to 24-bit RGB, and a bound not given is open. */
	public void configureIndicator(int index, boolean active, boolean polling, int color, String label, String rtty, boolean hasMin, long min, boolean hasMax, long max) {
		IndicatorUnit unit = indicators[index];
		unit.active = active;
		unit.polling = polling;
		// Clamped, not masked: negatives become 0 and larger values become 0xFFFFFF.
		unit.color = Math.clamp(color, 0, 0xFFFFFF);
		unit.label = label;
		unit.rtty = rtty;
		unit.min = hasMin ? min : Integer.MIN_VALUE;
		// An open bound takes the int limit, so with neither bound given every reading between
		// those limits lights the lamp.
		unit.max = hasMax ? max : Integer.MAX_VALUE;
	}

	@Override
	public boolean hasPermission(Player player) {
		// Within 16 blocks of the block's centre, compared as squared distance against 256.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		for(int i = 0; i < indicators.length; i++) {
			IndicatorUnit unit = indicators[i];
			// Both bounds are always passed as given, falling back to the current values, so
			// control data never opens a bound; polling is passed through unchanged.
			configureIndicator(i, data.getBooleanOr("active" + i, unit.active), unit.polling, data.getIntOr("color" + i, unit.color), data.getStringOr("label" + i, unit.label),
					data.getStringOr("channel" + i, unit.rtty), true, data.getLongOr("min" + i, unit.min), true, data.getLongOr("max" + i, unit.max));
		}
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The field order must match deserialize exactly, as the buffer carries no names.
		for(IndicatorUnit unit : indicators) {
			buf.writeBoolean(unit.active);
			buf.writeBoolean(unit.polling);
			buf.writeBoolean(unit.light);
			buf.writeInt(unit.color);
			buf.writeUtf(unit.label);
			buf.writeUtf(unit.rtty);
			buf.writeLong(unit.min);
			buf.writeLong(unit.max);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(IndicatorUnit unit : indicators) {
			unit.active = buf.readBoolean();
			unit.polling = buf.readBoolean();
			unit.light = buf.readBoolean();
			unit.color = buf.readInt();
			unit.label = buf.readUtf();
			unit.rtty = buf.readUtf();
			unit.min = buf.readLong();
			unit.max = buf.readLong();
		}
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < indicators.length; i++) {
			IndicatorUnit unit = indicators[i];
			out.putBoolean("active" + i, unit.active);
			out.putBoolean("polling" + i, unit.polling);
			out.putBoolean("light" + i, unit.light);
			out.putInt("color" + i, unit.color);
			out.putString("label" + i, unit.label);
			out.putString("channel" + i, unit.rtty);
			out.putLong("min" + i, unit.min);
			out.putLong("max" + i, unit.max);
		}
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < indicators.length; i++) {
			IndicatorUnit unit = indicators[i];
			unit.active = in.getBooleanOr("active" + i, false);
			unit.polling = in.getBooleanOr("polling" + i, false);
			// The last light state is restored, so a lamp on a silent, non-polling channel stays
			// as it was saved.
			unit.light = in.getBooleanOr("light" + i, false);
			unit.color = in.getIntOr("color" + i, 0xFF0000);
			unit.label = in.getStringOr("label" + i, "");
			unit.rtty = in.getStringOr("channel" + i, "");
			// Missing bounds load as 0 and 100, the same as a new lamp.
			unit.min = in.getLongOr("min" + i, 0L);
			unit.max = in.getLongOr("max" + i, 100L);
		}
	}
}
