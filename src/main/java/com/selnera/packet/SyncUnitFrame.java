package com.selnera.packet;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.VarLong;

/**
 * Reads and writes unit frames: a full frame holds every unit of the schema in bit order, a delta
 * a VarLong of its units and then those units.
 */
public final class SyncUnitFrame {

	private SyncUnitFrame() {}

	/** Writes every unit, freshly encoded, as a full frame. */
	public static void writeInitial(SyncUnitSchema schema, ByteBuf buffer) {
		for (long rest = schema.syncUnitMask(); rest != 0L; rest &= rest - 1)
			schema.writeSyncUnit(Long.numberOfTrailingZeros(rest), buffer);
	}

	/** Reads a full frame and tells the schema. */
	public static void readInitial(SyncUnitSchema schema, ByteBuf buffer) {
		readUnits(schema, buffer, true);
		schema.afterInitialSyncUnits();
	}

	/** Reads a delta frame and tells the schema which units it held. */
	public static void read(SyncUnitSchema schema, ByteBuf buffer) {
		schema.afterSyncUnits(readUnits(schema, buffer, false));
	}

	/** Reads a full or delta frame into the schema and returns the units it held. */
	public static long readUnits(SyncUnitSchema schema, ByteBuf buffer, boolean full) {
		long units = units(schema, buffer, full);
		for (long rest = units; rest != 0L; rest &= rest - 1)
			schema.readSyncUnit(Long.numberOfTrailingZeros(rest), buffer);
		return units;
	}

	/**
	 * Reads a full or delta frame into the schema and also keeps each unit's bytes in
	 * {@code state} as the publication {@code revision}, so it can be relayed as received.
	 */
	public static long readUnits(SyncUnitSchema schema, ByteBuf buffer, boolean full, SyncUnitState state, long revision) {
		long units = units(schema, buffer, full);
		byte[][] read = new byte[Long.SIZE][];
		for (long rest = units; rest != 0L; rest &= rest - 1) {
			int unit = Long.numberOfTrailingZeros(rest);
			int start = buffer.readerIndex();
			schema.readSyncUnit(unit, buffer);
			read[unit] = new byte[buffer.readerIndex() - start];
			buffer.getBytes(start, read[unit]);
		}
		state.capture(units, read, revision);
		return units;
	}

	private static long units(SyncUnitSchema schema, ByteBuf buffer, boolean full) {
		long mask = schema.syncUnitMask();
		if (full) return mask;
		long units = VarLong.read(buffer);
		if ((units & ~mask) != 0L) throw new DecoderException("Unknown sync units " + Long.toHexString(units & ~mask));
		return units;
	}
}
