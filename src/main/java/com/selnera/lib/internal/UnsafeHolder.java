package com.selnera.lib.internal;

import java.lang.reflect.Field;

/**
 * Raw memory access for the packet layouts and lock-free queues: {@link #U} reads and writes
 * fields, array slots and off-heap addresses ({@code base == null}) by byte offset.
 */
public final class UnsafeHolder {

	public static final Access U = new Access(load());

	/** Offset of element 0 of a {@code byte[]} / {@code long[]}. */
	public static final long BA_BASE = U.arrayBaseOffset(byte[].class);
	public static final long JA_BASE = U.arrayBaseOffset(long[].class);
	private static final long OA_BASE = U.arrayBaseOffset(Object[].class);
	private static final int OA_SHIFT = Integer.numberOfTrailingZeros(U.arrayIndexScale(Object[].class));

	private UnsafeHolder() {}

	/** The offset of the declared field {@code name} of {@code owner}. */
	public static long fieldOffset(Class<?> owner, String name) {
		try {
			return U.unsafe.objectFieldOffset(owner.getDeclaredField(name));
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The offset of slot {@code index} of a reference array. */
	public static long offReference(int index) {
		return OA_BASE + ((long) index << OA_SHIFT);
	}

	private static sun.misc.Unsafe load() {
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			return (sun.misc.Unsafe) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The access operations the tree uses, named as the callers name them. */
	public static final class Access {
		final sun.misc.Unsafe unsafe;

		Access(sun.misc.Unsafe unsafe) { this.unsafe = unsafe; }

		public int arrayBaseOffset(Class<?> arrayClass) { return unsafe.arrayBaseOffset(arrayClass); }
		public int arrayIndexScale(Class<?> arrayClass) { return unsafe.arrayIndexScale(arrayClass); }

		public byte getByte(Object base, long offset) { return unsafe.getByte(base, offset); }
		public void putByte(Object base, long offset, byte value) { unsafe.putByte(base, offset, value); }
		public short getShort(Object base, long offset) { return unsafe.getShort(base, offset); }
		public void putShort(Object base, long offset, short value) { unsafe.putShort(base, offset, value); }
		public int getInt(Object base, long offset) { return unsafe.getInt(base, offset); }
		public void putInt(Object base, long offset, int value) { unsafe.putInt(base, offset, value); }
		public long getLong(Object base, long offset) { return unsafe.getLong(base, offset); }
		public void putLong(Object base, long offset, long value) { unsafe.putLong(base, offset, value); }
		public void putReference(Object base, long offset, Object value) { unsafe.putObject(base, offset, value); }

		public long getLongAcquire(Object base, long offset) { return unsafe.getLongVolatile(base, offset); }
		public void putIntRelease(Object base, long offset, int value) { unsafe.putOrderedInt(base, offset, value); }
		public Object getReferenceVolatile(Object base, long offset) { return unsafe.getObjectVolatile(base, offset); }

		public boolean compareAndSetInt(Object base, long offset, int expect, int update) {
			return unsafe.compareAndSwapInt(base, offset, expect, update);
		}

		public boolean compareAndSetReference(Object base, long offset, Object expect, Object update) {
			return unsafe.compareAndSwapObject(base, offset, expect, update);
		}

		public void copyMemory(Object srcBase, long srcOffset, Object destBase, long destOffset, long bytes) {
			unsafe.copyMemory(srcBase, srcOffset, destBase, destOffset, bytes);
		}
	}
}
