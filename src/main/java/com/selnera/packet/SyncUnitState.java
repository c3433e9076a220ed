package com.selnera.packet;

import com.selnera.packet.layout.UnitSyncLayout;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.VarLong;

/**
 * The published units of one sync root. Each publication is an immutable {@link Snapshot} of the
 * encoded bytes of every unit under a new revision; it remembers which units the last few
 * publications changed, so a player holding an older revision is sent only the difference.
 */
public final class SyncUnitState {

	/** How many publications back a delta may reach. */
	private static final int HISTORY = 16;

	private final SyncUnitSchema schema;
	private Snapshot snapshot;
	private boolean captured;

	public SyncUnitState(SyncUnitSchema schema) {
		this.schema = schema;
	}

	/** The latest publication, or null before the first. */
	public Snapshot snapshot() {
		return snapshot;
	}

	/** Whether the state was taken from received or recorded frames rather than published. */
	public boolean captured() {
		return captured;
	}

	public void publish(long units) {
		publish(units, false);
	}

	/**
	 * Encodes the given units (every unit on the first publication) and publishes a new snapshot
	 * when their bytes changed, or in any case for an {@code event}.
	 */
	public void publish(long units, boolean event) {
		long mask = schema.syncUnitMask();
		units = snapshot == null ? mask : units & mask;
		byte[][] bytes = snapshot == null ? new byte[Long.SIZE][] : snapshot.units.clone();
		long changed = 0L;
		ByteBuf scratch = Unpooled.buffer();
		for (long rest = units; rest != 0L; rest &= rest - 1) {
			int unit = Long.numberOfTrailingZeros(rest);
			scratch.clear();
			schema.writeSyncUnit(unit, scratch);
			byte[] next = new byte[scratch.readableBytes()];
			scratch.readBytes(next);
			if (!Arrays.equals(bytes[unit], next)) {
				bytes[unit] = next;
				changed |= 1L << unit;
			}
		}
		if (snapshot != null && changed == 0L && !event) return;
		install(mask, bytes, snapshot == null ? mask : changed, SyncWire.nextRevision());
	}

	/** Takes the given units' bytes, as read from a frame, as the publication {@code revision}. */
	void capture(long units, byte[][] read, long revision) {
		long mask = schema.syncUnitMask();
		byte[][] bytes = snapshot == null ? new byte[Long.SIZE][] : snapshot.units.clone();
		for (long rest = units; rest != 0L; rest &= rest - 1) {
			int unit = Long.numberOfTrailingZeros(rest);
			bytes[unit] = read[unit];
		}
		install(mask, bytes, snapshot == null ? mask : units, revision);
		captured = true;
	}

	private void install(long mask, byte[][] bytes, long changed, long revision) {
		int kept = snapshot == null ? 0 : Math.min(snapshot.revisions.length, HISTORY - 1);
		long[] revisions = new long[kept + 1];
		long[] changes = new long[kept + 1];
		revisions[0] = revision;
		changes[0] = changed;
		if (kept > 0) {
			System.arraycopy(snapshot.revisions, 0, revisions, 1, kept);
			System.arraycopy(snapshot.changes, 0, changes, 1, kept);
		}
		snapshot = new Snapshot(mask, bytes, revisions, changes);
	}

	/** Drops every publication. */
	public void release() {
		snapshot = null;
		captured = false;
	}

	/** One publication: the bytes of every unit under one revision. */
	public static final class Snapshot {

		private final long mask;
		private final byte[][] units;
		/** This revision and the ones before it, newest first, with the units each changed. */
		private final long[] revisions, changes;

		private Snapshot(long mask, byte[][] units, long[] revisions, long[] changes) {
			this.mask = mask;
			this.units = units;
			this.revisions = revisions;
			this.changes = changes;
		}

		public long revision() {
			return revisions[0];
		}

		/**
		 * The revision a frame for a receiver holding {@code known} builds on: {@code known} when
		 * a delta from it is remembered and smaller than the full state, else 0 for a full frame.
		 */
		public long base(long known) {
			return known != 0L && selectedUnits(known) != mask ? known : 0L;
		}

		/** The units a frame built on {@code base} carries: all of them for base 0. */
		public long selectedUnits(long base) {
			if (base == 0L) return mask;
			long units = 0L;
			for (int i = 0; i < revisions.length; i++) {
				if (revisions[i] == base) return units;
				units |= changes[i];
			}
			return mask;
		}

		/**
		 * Writes the given units: every unit as a full body, any other selection after a VarLong
		 * of its units.
		 */
		public void writeBody(long selected, ByteBuf buffer) {
			if (selected != mask) VarLong.write(buffer, selected);
			for (long rest = selected; rest != 0L; rest &= rest - 1)
				buffer.writeBytes(units[Long.numberOfTrailingZeros(rest)]);
		}

		/** A frame of the given units built on {@code base}; the caller owns its reference. */
		public EncodedPayload retainFrame(long position, int blockEntityType, long base, long selected) {
			return UnitSyncLayout.encode(BlockPos.of(position), blockEntityType, revision(), base, this, selected);
		}
	}
}
