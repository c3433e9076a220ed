/*
 * Keeps a block entity's byte array in step between server and clients. Writes mark single byte
 * indexes in a bitmask, and flush asks the sync table to refresh the blob for players tracking it.
 * prepare turns pending marks into an immutable Prepared snapshot under a new revision. The
 * snapshot carries a run-length delta only when a base revision exists and the delta is shorter
 * than the full body; the marks are then cleared. Prepared counts references and can cache encoded
 * frames per base, and replacePrepared releases the one it replaces. On the client, readInitial
 * and apply take incoming bodies, and apply rejects deltas whose base is not the current revision.
 */
package com.selnera.packet;

import com.selnera.packet.layout.BlobSyncLayout;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Byte array owned by one block entity, synced to clients as full or delta publications. */
public final class SyncBlob {

	/**
	 * The constructor keeps the caller's array without copying, so the owner's direct writes land
	 * here but are only published once marked through changed.
	 */
	private final byte[] bytes;
	private final SyncSource owner;
	private final long position;
	private final int type;

	/**
	 * One bit per byte index, 64 per word; a 100-byte blob needs (100 + 63) >>> 6 = 2 words.
	 */
	private final long[] changed;
	/**
	 * Inclusive range of words holding marks; MAX_VALUE and -1 mean nothing is marked.
	 */
	private int first = Integer.MAX_VALUE;
	private int last = -1;
	/**
	 * Number of distinct marked bytes, compared against the blob length to decide whether a delta
	 * is worth trying.
	 */
	private int count;

	/**
	 * previous is captured at the first mark after a prepare and becomes the base revision of the
	 * next delta.
	 */
	private long revision, previous;
	private boolean dirty;
	private boolean pending, enabled, watched = true;
	private Prepared prepared;

	public SyncBlob(byte[] bytes, BlockEntity owner) {
		this.bytes = bytes;
		this.owner = (SyncSource) owner;
		this.position = owner.getBlockPos().asLong();
		this.type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(owner.getType());
		this.changed = new long[(bytes.length + 63) >>> 6];
	}

	/**
	 * Only the first mark after a prepare records the base revision and notifies the owner with 2.
	 * Java shifts a long by index mod 64, so index 70 sets bit 6 of word 1. Marking a byte twice
	 * leaves count unchanged.
	 */
	public void changed(int index) {
		if(!dirty) {
			this.previous = revision;
			dirty = true;
			pending = true;
			owner.syncChanged(2);
		}

		int word = index >>> 6;
		long bit = 1L << index;
		if((changed[word] & bit) == 0) count++;
		changed[word] |= bit;
		first = Math.min(first, word);
		last = Math.max(last, word);
	}

	/**
	 * Marks only bytes that were nonzero, so an already-empty blob produces no marks and returns
	 * false.
	 */
	public boolean clear() {
		boolean changed = false;
		for(int i = 0; i < bytes.length; i++)
			if(bytes[i] != 0) {
				bytes[i] = 0;
				changed(i);
				changed = true;
			}
		return changed;
	}

	/**
	 * Zeroes the bytes without marking them and drops the publication, so nothing here is sent
	 * back.
	 */
	public void clearReceived() {
		java.util.Arrays.fill(bytes, (byte) 0);
		replacePrepared(null);
	}

	/**
	 * Marks only the bytes that differ, so copying identical contents leaves the blob clean.
	 */
	public void copy(byte[] values) {
		if(values.length != bytes.length) throw new IllegalArgumentException("Blob length changed");
		for(int i = 0; i < bytes.length; i++)
			if(bytes[i] != values[i]) {
				bytes[i] = values[i];
				changed(i);
			}
	}

	/**
	 * With no marks, the existing snapshot is reused and a revision is only assigned if none
	 * exists yet.
	 */
	private Prepared prepare() {
		if(!dirty) {
			if(revision == 0) revision = SyncWire.nextRevision();
			if(prepared == null) prepared = new Prepared(owner, bytes.clone(), null, 0, -1, -1);
			return prepared;
		}

		revision = SyncWire.nextRevision();
		byte[] snapshot = bytes.clone();
		long[] delta = null;
		int deltaBytes = -1;
		// Defaults to word 0 when no word was marked.
		int deltaFirst = first == Integer.MAX_VALUE ? 0 : first;
		int deltaLast = last;
		// A delta is only kept when there is a base revision and it is smaller than the full body.
		if(previous != 0 && count < bytes.length) {
			// Copies only the words up to last; later words hold no marks.
			delta = java.util.Arrays.copyOf(changed, last + 1);
			deltaBytes = deltaBodyBytes(snapshot.length, delta, deltaFirst, deltaLast);
			// The delta is dropped when its body plus the base's VarLong size, less one, reaches
			// the full length. Example: 10 bytes with one run at index 3 of length 4 give 1 + 1 +
			// 4 = 6, and with a one-byte base 6 + 1 - 1 = 6 < 10, so it is kept.
			if(deltaBytes + VarLong.getByteSize(previous) - 1 >= snapshot.length) {
				delta = null;
				deltaBytes = -1;
			}
		}

		replacePrepared(new Prepared(owner, snapshot, delta, deltaFirst, deltaLast, deltaBytes));
		// Clears only the marked word range, which is all that can hold bits.
		if(last >= first) java.util.Arrays.fill(changed, first, last + 1, 0L);
		first = Integer.MAX_VALUE;
		last = -1;
		count = 0;
		dirty = false;
		return prepared;
	}

	public long revision() { return revision; }

	public void watching(boolean watching) { watched = watching; }

	public void writeInitial(ByteBuf buf) {
		Level level = ((BlockEntity) owner).getLevel();
		// In replay compat mode, client-side levels write the current revision without preparing.
		if(!SyncWire.replayCompat() || level == null || !level.isClientSide()) prepare();
		// The revision written here is the one prepare just assigned, or, in the client-side
		// replay case, the current one.
		VarLong.write(buf, revision);
		buf.writeBytes(bytes);
	}

	/**
	 * Adopts the sender's revision and discards all local marks and publications, so the next
	 * apply is checked against that revision.
	 */
	public void readInitial(ByteBuf buf) {
		replacePrepared(null);
		java.util.Arrays.fill(changed, 0L);
		first = Integer.MAX_VALUE;
		last = -1;
		count = 0;
		pending = false;
		dirty = false;
		revision = VarLong.read(buf);
		buf.readBytes(bytes);
	}

	public void flush(BlockEntity source, int radius, boolean active) {
		// Switching from inactive to active forces a refresh even without new marks.
		if(active && !this.enabled) pending = true;
		this.enabled = active;

		if(active && pending && watched && source.getLevel() instanceof ServerLevel level) {
			// With no tracking players, watched goes false and pending stays set, so the refresh
			// happens once watching(true) is called.
			if(!PacketWire.hasPlayersTracking(level, source.getBlockPos())) {
				watched = false;
				return;
			}
			BeSyncTable.refreshBlob(this, source, radius);
			pending = false;
		}
	}

	void enqueue(ServerLevel level, ServerPlayer player) {
		if(!enabled) return;
		Prepared publication = prepare();
		// Skips players whose recorded revision already equals the current one.
		if(ChunkTrackerIndex.blobRevision(player, position) == revision) return;
		PacketWire.enqueueBlobSync(player, level, position, type, revision, previous, publication);
	}

	public void sendFull(ServerPlayer player) {
		if(!enabled) return;
		Prepared publication = prepare();
		// Base 0 selects the full body, so this works even without a prior revision on the player.
		PacketWire.sendTo(publication.retainFrame(position, type, revision, 0), player);
		ChunkTrackerIndex.blobDispatched(player, position, revision);
	}

	public void ingest(ByteBuf buf) {
		boolean full = buf.readBoolean();
		// Decoding into a clone means a malformed body throws before the live bytes change. Any
		// nonzero base makes applyBody read a delta, so 1 only selects that mode.
		byte[] next = bytes.clone();
		applyBody(next, full ? 0 : 1, buf);
		copy(next);
	}

	public boolean apply(long newRevision, long base, ByteBuf buf) {
		// A stale or repeated revision is consumed and counts as handled.
		if(newRevision <= revision) {
			buf.skipBytes(buf.readableBytes());
			return true;
		}
		if(base != 0 && base != revision) {
			// Delta against a revision we don't have; drop it and wait for a valid full/delta chain.
			buf.skipBytes(buf.readableBytes());
			return false;
		}

		// A base of 0 means a full body; otherwise base equals the current revision here.
		applyBody(bytes, base, buf);
		revision = newRevision;
		replacePrepared(null);
		return true;
	}

	/**
	 * Uses the same walk as writeBody and sums VarInt(start) + VarInt(length) + length per run.
	 * Bytes 3 to 6 cost 1 + 1 + 4 = 6, and addExact throws on overflow.
	 */
	private static int deltaBodyBytes(int length, long[] masks, int first,
			int last) {
		int end = Math.min(length, (last + 1) << 6), total = 0;
		for(int start = first << 6; start < end;) {
			start = nextChanged(masks, last, start, end);
			if(start == end) break;
			int runEnd = start + 1;
			while(runEnd < end && (masks[runEnd >>> 6] & (1L << runEnd)) != 0)
				runEnd++;
			total = Math.addExact(total, VarInt.getByteSize(start));
			total = Math.addExact(total, VarInt.getByteSize(runEnd - start));
			total = Math.addExact(total, runEnd - start);
			start = runEnd;
		}
		return total;
	}

	/**
	 * Returns the first marked index at or after position, or end if none lies within word last.
	 * The shift is by position mod 64, dropping lower bits of the starting word.
	 */
	private static int nextChanged(long[] masks, int last, int position,
			int end) {
		int word = position >>> 6;
		long current = masks[word] & (-1L << position);
		while(current == 0) {
			if(++word > last) return end;
			current = masks[word];
		}
		return Math.min(end,
				(word << 6) + Long.numberOfTrailingZeros(current));
	}

	private static void applyBody(byte[] target, long base, ByteBuf buf) {
		if(base == 0) {
			// A full body must match the blob length exactly.
			if(buf.readableBytes() != target.length) throw new DecoderException("Invalid blob length");
			buf.readBytes(target);
			return;
		}

		int previous = 0;
		while(buf.isReadable()) {
			int index = VarInt.read(buf);
			int length = VarInt.read(buf);
			// Runs must ascend without overlap, have positive length, fit in the target and be
			// fully present in the buffer; otherwise decoding fails midway.
			if(index < previous || index > target.length || length <= 0 || length > target.length - index
					|| length > buf.readableBytes())
				throw new DecoderException("Invalid blob range");
			buf.readBytes(target, index, length);
			previous = index + length;
		}
	}

	/** Drops the current publication and resets all sync state. */
	public void release() {
		// With revision and previous at 0, the next prepare assigns a fresh revision and publishes
		// a full body with no delta.
		replacePrepared(null);
		java.util.Arrays.fill(changed, 0L);
		first = Integer.MAX_VALUE;
		last = -1;
		count = 0;
		revision = 0;
		previous = 0;
		dirty = false;
		pending = true;
		enabled = false;
		watched = true;
	}

	/** An immutable snapshot of the blob plus reference-counted encoded frames. */
	public static final class Prepared {

		private final Object owner;
		private final byte[] bytes;
		private final long[] changed;
		private final int first, last, deltaBytes;
		/**
		 * Encoded frames keyed by base revision; filled only when a packet id prefix is present.
		 */
		private Long2ObjectOpenHashMap<EncodedPayload> frames;
		private long framePosition, frameRevision;
		private int frameBlockEntityType;
		private boolean frameIdentity;
		/**
		 * The initial reference belongs to the SyncBlob's prepared field and is dropped by
		 * replacePrepared.
		 */
		private int references = 1;

		private Prepared(Object owner, byte[] bytes, long[] changed,
				int first, int last, int deltaBytes) {
			this.owner = owner;
			this.bytes = bytes;
			this.changed = changed;
			this.first = first;
			this.last = last;
			this.deltaBytes = deltaBytes;
		}

		public int bodySize(long base) {
			if(base == 0) return bytes.length;
			if(changed == null) throw new IllegalArgumentException("Prepared blob has no delta");
			return deltaBytes;
		}

		public void writeBody(long base, ByteBuf buf) {
			if(base == 0) {
				buf.writeBytes(bytes);
				return;
			}
			if(changed == null) throw new IllegalArgumentException("Prepared blob has no delta");
			for(int start = first << 6, end = Math.min(bytes.length,
							(last + 1) << 6); start < end;) {
				start = nextChanged(changed, last, start, end);
				if(start == end) break;
				int runEnd = start + 1;
				while(runEnd < end
						&& (changed[runEnd >>> 6] & (1L << runEnd)) != 0)
					runEnd++;
				VarInt.write(buf, start);
				VarInt.write(buf, runEnd - start);
				buf.writeBytes(bytes, start, runEnd - start);
				start = runEnd;
			}
		}

		public boolean hasDelta() { return changed != null; }

		public boolean ownedBy(Object source) { return owner == source; }

		/**
		 * The first cached frame binds this snapshot to one position, type and revision. A cached
		 * frame is retained again for each caller, who must release it.
		 */
		public synchronized EncodedPayload retainFrame(long position, int type,
				long revision, long base) {
			if(references == 0) throw new IllegalStateException("Released blob publication");
			// Without a packet id prefix, frames are encoded fresh each time and not cached.
			if(PacketWire.ccpPacketIdBytes() == null)
				return BlobSyncLayout.encode(BlockPos.of(position), type, revision, base, this);
			if(!frameIdentity) {
				frameIdentity = true;
				framePosition = position;
				frameBlockEntityType = type;
				frameRevision = revision;
			} else if(framePosition != position || frameBlockEntityType != type || frameRevision != revision)
				throw new IllegalArgumentException("Blob publication reused for another block entity revision");
			EncodedPayload frame = frames == null ? null : frames.get(base);
			if(frame == null) {
				frame = BlobSyncLayout.encode(BlockPos.of(position), type, revision, base, this);
				if(frames == null) frames = new Long2ObjectOpenHashMap<>(2);
				frames.put(base, frame);
			}
			frame.retain();
			return frame;
		}

		public synchronized void retain() {
			if(references == 0 || references == Integer.MAX_VALUE)
				throw new IllegalStateException("Invalid blob publication retain");
			references++;
		}

		public synchronized void release() {
			if(references == 0) throw new IllegalStateException("Blob publication already released");
			// Cached frames are released only when the last reference goes.
			if(--references != 0 || frames == null) return;
			for(EncodedPayload frame : frames.values())
				frame.release();
			frames.clear();
			frames = null;
		}
	}

	/**
	 * The field is switched before the old snapshot is released, so it never points at a released
	 * one.
	 */
	private void replacePrepared(Prepared value) {
		Prepared old = prepared;
		prepared = value;
		if(old != null) old.release();
	}
}
