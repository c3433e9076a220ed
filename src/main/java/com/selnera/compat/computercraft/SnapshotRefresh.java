package com.selnera.compat.computercraft;

import java.util.Arrays;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The level's refresh bucket: a dense list of armed snapshot peripherals, refreshed together.
 * Removal swaps the last entry into the freed slot.
 */
public final class SnapshotRefresh {

    /**
     * Only the first size entries are live; entry i has refreshIndex i.
     */
    private SnapshotPeripheral<?>[] armed = new SnapshotPeripheral[8];
    private int size;

    /** The bucket of the level this block entity lives in. */
    static SnapshotRefresh of(BlockEntity be) {
        // The cast assumes the block entity is in a server level with a level set.
        return ((ServerLevel) be.getLevel()).hbm$snapshotRefresh();
    }

    void add(SnapshotPeripheral<?> peripheral) {
        if (size == armed.length)
            armed = Arrays.copyOf(armed, size * 2);
        peripheral.refreshIndex = size;
        armed[size++] = peripheral;
    }

    void remove(SnapshotPeripheral<?> peripheral) {
        // Swaps the last entry into the freed slot and fixes its index; this works when the
        // removed entry is itself the last. The peripheral must currently be in this bucket, or
        // the bucket is corrupted.
        SnapshotPeripheral<?> last = armed[--size];
        armed[peripheral.refreshIndex] = last;
        last.refreshIndex = peripheral.refreshIndex;
        // Clears the stale slot so a removed peripheral is not kept reachable.
        armed[size] = null;
    }

    void refresh() {
        for (int i = 0; i < size; i++)
            armed[i].refresh();
    }
}
