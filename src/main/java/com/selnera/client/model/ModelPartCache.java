/*
 * Caches baked model parts by int key, reading without locks and taking a lock only on a miss.
 * Lookups use acquire loads, and parts or chain heads are published with release stores, so a
 * reader that sees an entry also sees the fully baked part. Dense is an array indexed by key.
 * Bounded keeps hash chains plus a fixed-size clock ring, and every insertion and eviction runs
 * under one publication lock on top of the stripe lock.
 */
package com.selnera.client.model;

import it.unimi.dsi.fastutil.HashCommon;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.function.IntFunction;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

/**
 * Int-keyed part cache. Misses are baked under one of 32 striped locks, so concurrent misses on the
 * same key bake it only once while unrelated misses rarely contend.
 */
public abstract class ModelPartCache {

	private static final VarHandle PART = MethodHandles.arrayElementVarHandle(BlockStateModelPart[].class);
	private static final VarHandle HEAD = MethodHandles.arrayElementVarHandle(Entry[].class);

	final IntFunction<BlockStateModelPart> bake;
	/**
	 * Lock stripes shared by both subclasses; a given key always maps to the same stripe, which is
	 * what stops it being baked twice.
	 */
	final Object[] misses = new Object[32];

	private ModelPartCache(IntFunction<BlockStateModelPart> bake) {
		this.bake = bake;
		for (int i = 0; i < this.misses.length; i++) this.misses[i] = new Object();
	}

	/**
	 * An array indexed directly by key, for small key spaces in {@code [0, size)}.
	 */
	static ModelPartCache dense(int size, IntFunction<BlockStateModelPart> bake) {
		return new Dense(size, bake);
	}

	/**
	 * A hash-chained cache holding at most {@code size} parts, evicting by clock second-chance.
	 */
	static ModelPartCache bounded(int size, IntFunction<BlockStateModelPart> bake) {
		return new Bounded(size, bake);
	}

	public abstract BlockStateModelPart get(int key);

	public abstract int size();

	private static final class Dense extends ModelPartCache {

		private final BlockStateModelPart[] parts;

		Dense(int size, IntFunction<BlockStateModelPart> bake) {
			super(bake);
			this.parts = new BlockStateModelPart[size];
		}

		@Override
		public BlockStateModelPart get(int key) {
			// key must lie in [0, size); any other value throws ArrayIndexOutOfBoundsException
			// from the VarHandle access.
			BlockStateModelPart part = (BlockStateModelPart) PART.getAcquire(this.parts, key);
			if (part != null) return part;
			Object miss = this.misses[key & 31];
			synchronized (miss) {
				// Checked again under the lock, because another thread on the same stripe may have
				// baked the part while this one waited.
				part = (BlockStateModelPart) PART.getAcquire(this.parts, key);
				if (part == null) {
					part = this.bake.apply(key);
					// The release store pairs with the acquire load above, so lock-free readers
					// see the part only once it is fully built.
					PART.setRelease(this.parts, key, part);
				}
				return part;
			}
		}

		@Override
		public int size() {
			// Counts the filled slots, so the result is the number of parts baked so far, not the
			// capacity.
			int count = 0;
			for (int i = 0; i < this.parts.length; i++) {
				if (PART.getAcquire(this.parts, i) != null) count++;
			}
			return count;
		}
	}

	private static final class Bounded extends ModelPartCache {

		private final Entry[] heads;
		private final Entry[] clock;
		private final Object publication = new Object();
		private volatile int size;
		private int hand;

		Bounded(int capacity, IntFunction<BlockStateModelPart> bake) {
			super(bake);
			// Twice the capacity, rounded up to a power of two, so bucket can mask instead of
			// using modulo; a capacity of 100 gives 256 buckets.
			this.heads = new Entry[HashCommon.nextPowerOfTwo(capacity * 2)];
			this.clock = new Entry[capacity];
		}

		private int bucket(int key) {
			return HashCommon.mix(key) & (this.heads.length - 1);
		}

		private BlockStateModelPart find(int key) {
			for (Entry entry = (Entry) HEAD.getAcquire(this.heads, bucket(key)); entry != null; entry = entry.next) {
				if (entry.key != key) continue;
				// Marks the hit for the clock sweep; the check skips a volatile write when the bit
				// is already set.
				if (!entry.referenced) entry.referenced = true;
				return entry.part;
			}
			return null;
		}

		@Override
		public BlockStateModelPart get(int key) {
			BlockStateModelPart part = find(key);
			if (part != null) return part;
			Object miss = this.misses[HashCommon.mix(key) & 31];
			synchronized (miss) {
				part = find(key);
				if (part != null) return part;
				part = this.bake.apply(key);
				synchronized (this.publication) {
					// Example with capacity 3, every entry referenced and hand at 0: the sweep
					// clears slots 0, 1 and 2 and wraps back to 0, which is now unreferenced and
					// gets evicted.
					if (this.size == this.clock.length) {
						for (int visits = 0; visits < this.clock.length; visits++) {
							Entry candidate = this.clock[this.hand];
							if (!candidate.referenced) break;
							candidate.referenced = false;
							this.hand = (this.hand + 1) % this.clock.length;
						}
						remove(this.clock[this.hand]);
					} else this.size++;
					int bucket = bucket(key);
					Entry inserted = new Entry(key, part, (Entry) HEAD.getAcquire(this.heads, bucket));
					// hand points either at the slot just evicted or, while the ring is filling,
					// at the next empty slot, because each insert advances it by one.
					this.clock[this.hand] = inserted;
					this.hand = (this.hand + 1) % this.clock.length;
					// The entry is fully linked before the head is published, so readers never see
					// a partial chain.
					HEAD.setRelease(this.heads, bucket, inserted);
				}
				return part;
			}
		}

		private void remove(Entry victim) {
			int bucket = bucket(victim.key);
			// Unlinks the victim from its chain: a head victim is replaced by a release store, and
			// any other by writing its predecessor's volatile next.
			Entry head = (Entry) HEAD.getAcquire(this.heads, bucket);
			if (head == victim) {
				HEAD.setRelease(this.heads, bucket, victim.next);
				return;
			}
			Entry previous = head;
			while (previous.next != victim) previous = previous.next;
			previous.next = victim.next;
		}

		@Override
		public int size() {
			return this.size;
		}
	}

	private static final class Entry {

		final int key;
		final BlockStateModelPart part;
		volatile Entry next;
		/**
		 * New entries start referenced, and each is placed just behind the hand, so the sweep
		 * skips it the first time it reaches it.
		 */
		volatile boolean referenced = true;

		Entry(int key, BlockStateModelPart part, Entry next) {
			this.key = key;
			this.part = part;
			this.next = next;
		}
	}
}
