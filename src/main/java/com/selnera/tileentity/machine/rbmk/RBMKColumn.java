package com.selnera.tileentity.machine.rbmk;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;

/** A snapshot of one column, as a console or display shows it. */
public class RBMKColumn {

	public RBMKColumnType type;
	public double heat;
	public double maxHeat;
	/** Above zero while the column warns about its heat. */
	public int indicator;

	public RBMKColumn(RBMKColumnType type, double heat, double maxHeat) {
		this.type = type;
		this.heat = heat;
		this.maxHeat = maxHeat;
		this.indicator = maxHeat > 0 && heat / maxHeat > 0.8D ? 1 : 0;
	}

	protected void writeExtra(FriendlyByteBuf buf) {}

	/**
	 * The square of columns of the given width centred on the target, row by row, turned by the
	 * given number of quarter turns; empty places stay null.
	 */
	public static RBMKColumn[] scan(Level level, BlockPos target, int side, int rotation) {
		RBMKColumn[] columns = new RBMKColumn[side * side];
		for(int i = 0; i < columns.length; i++) {
			int x = i % side - side / 2;
			int z = i / side - side / 2;
			int rx = switch(rotation & 3) { case 1 -> -z; case 2 -> -x; case 3 -> z; default -> x; };
			int rz = switch(rotation & 3) { case 1 -> x; case 2 -> -z; case 3 -> -x; default -> z; };
			BlockEntityRBMKBase column = BlockEntityRBMKBase.columnAt(level, target.offset(rx, 0, rz));
			if(column != null) columns[i] = column.getColumnData();
		}
		return columns;
	}

	public static void write(FriendlyByteBuf buf, RBMKColumn column) {
		buf.writeBoolean(column != null);
		if(column == null) return;
		buf.writeByte(column.type.ordinal());
		buf.writeDouble(column.heat);
		buf.writeDouble(column.maxHeat);
		column.writeExtra(buf);
	}

	public static RBMKColumn read(FriendlyByteBuf buf) {
		if(!buf.readBoolean()) return null;
		RBMKColumnType type = RBMKColumnType.VALUES[buf.readByte()];
		double heat = buf.readDouble();
		double maxHeat = buf.readDouble();
		return switch(type) {
			case FUEL, FUEL_SIM -> new FuelColumn(type, heat, maxHeat, buf.readDouble(), buf.readDouble());
			case CONTROL, CONTROL_AUTO -> new ControlColumn(type, heat, maxHeat, buf.readDouble(), buf.readShort());
			default -> new RBMKColumn(type, heat, maxHeat);
		};
	}

	/** A fuel column: how enriched its rod still is and how hot its core runs. */
	public static class FuelColumn extends RBMKColumn {
		public double enrichment;
		public double coreHeat;

		public FuelColumn(RBMKColumnType type, double heat, double maxHeat, double enrichment, double coreHeat) {
			super(type, heat, maxHeat);
			this.enrichment = enrichment;
			this.coreHeat = coreHeat;
		}

		@Override
		protected void writeExtra(FriendlyByteBuf buf) {
			buf.writeDouble(enrichment);
			buf.writeDouble(coreHeat);
		}
	}

	/** A control column: how far its rod is drawn and the colour group it is in, -1 for none. */
	public static class ControlColumn extends RBMKColumn {
		public double level;
		public short color;

		public ControlColumn(RBMKColumnType type, double heat, double maxHeat, double level, short color) {
			super(type, heat, maxHeat);
			this.level = level;
			this.color = color;
		}

		@Override
		protected void writeExtra(FriendlyByteBuf buf) {
			buf.writeDouble(level);
			buf.writeShort(color);
		}
	}
}
