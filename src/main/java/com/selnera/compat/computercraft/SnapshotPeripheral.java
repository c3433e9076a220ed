package com.selnera.compat.computercraft;

import com.selnera.capability.Binding;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A peripheral whose getters answer off the main thread from a snapshot of its machine. Once a
 * tick, on the main thread, {@link #capture} writes the machine's values into number and
 * reference slots; the filled slots are then published whole, and Lua reads the published ones.
 * Peripherals with no slots are never armed and act on the live machine only.
 */
public abstract class SnapshotPeripheral<BE extends BlockEntity> implements IPeripheral, Binding {

    /** Reads values out of a published snapshot. */
    @FunctionalInterface
    public interface Readout {
        Object[] read(SnapshotPeripheral<?> published);
    }

    /** One set of slots: numbers (ints, longs, flags and double bits) and references. */
    private record Frame(long[] numbers, @Nullable Object[] refs) {}

    private final String type;
    private volatile @Nullable BE target;
    /** Written by capture on the main thread. */
    private Frame back;
    /** Read by Lua; replaced whole, under this peripheral's lock, after each capture. */
    private volatile Frame front;
    /** The bucket this peripheral is armed in, or null while it is not armed. */
    private @Nullable SnapshotRefresh bucket;
    /** Position in the bucket; kept by {@link SnapshotRefresh}. */
    int refreshIndex;

    protected SnapshotPeripheral(BE machine, String type, int numbers, int refs) {
        this.target = machine;
        this.type = type;
        this.back = new Frame(new long[numbers], new Object[refs]);
        this.front = new Frame(new long[numbers], new Object[refs]);
        arm(machine);
    }

    /** Copies the machine's values into the slots with {@link #put} and {@link #putRef}. */
    protected abstract void capture(BE machine);

    /** The attached machine, to be touched on the main thread only; throws when detached. */
    protected final BE machine() {
        BE machine = target;
        if (machine == null) throw new IllegalStateException("No peripheral attached");
        return machine;
    }

    /** The published snapshot; single reads of it need no lock. */
    protected final SnapshotPeripheral<BE> published() {
        return this;
    }

    /** Runs the readout against one published snapshot, which no capture replaces meanwhile. */
    protected final synchronized Object[] read(Readout readout) {
        return readout.read(this);
    }

    protected final void put(int slot, long value) { back.numbers[slot] = value; }

    protected final void put(int slot, double value) { back.numbers[slot] = Double.doubleToRawLongBits(value); }

    protected final void put(int slot, boolean value) { back.numbers[slot] = value ? 1L : 0L; }

    protected final void putRef(int slot, @Nullable Object value) { back.refs[slot] = value; }

    public final int intAt(int slot) { return (int) front.numbers[slot]; }

    public final long longAt(int slot) { return front.numbers[slot]; }

    public final double doubleAt(int slot) { return Double.longBitsToDouble(front.numbers[slot]); }

    public final boolean booleanAt(int slot) { return front.numbers[slot] != 0L; }

    public final @Nullable Object refAt(int slot) { return front.refs[slot]; }

    /** Captures the attached machine and publishes the slots; runs on the main thread. */
    void refresh() {
        BE machine = target;
        if (machine == null) return;
        capture(machine);
        synchronized (this) {
            Frame published = front;
            front = back;
            back = published;
        }
    }

    private void arm(BE machine) {
        // Peripherals without slots have nothing to capture and stay out of the bucket.
        if (bucket != null || back.numbers.length + back.refs.length == 0) return;
        bucket = SnapshotRefresh.of(machine);
        bucket.add(this);
    }

    @Override
    public void sever() {
        target = null;
        if (bucket != null) {
            bucket.remove(this);
            bucket = null;
        }
    }

    @Override
    public void rearm(BlockEntity be) {
        BE machine = (BE) be;
        target = machine;
        arm(machine);
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final @Nullable Object getTarget() {
        return target;
    }

    // A peripheral is equal only to itself.
    @Override
    public final boolean equals(@Nullable IPeripheral other) {
        return other == this;
    }
}
