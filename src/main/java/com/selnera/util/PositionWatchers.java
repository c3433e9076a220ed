/*
 * Keeps, per server level, lists of watcher objects keyed by a long position and split by kind. A
 * static counter hands out kind indices, and each index selects one map in a per-instance array.
 * Kind methods fetch the level's instance, write through keys, and read or remove through
 * existing, so lookups and removals never allocate.
 */
package com.selnera.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * Mutable watcher multimaps attached to a {@link ServerLevel}. {@link #kind()} mints a new kind.
 * The type parameter of the returned kind is unchecked: callers must add and query only values of that type.
 */
public final class PositionWatchers {

    private static int kinds;
    /**
     * A slot stays null until its kind is first added; the array only ever grows.
     */
    private Long2ObjectOpenHashMap<List<Object>>[] byKind = new Long2ObjectOpenHashMap[0];

    /**
     * Synchronized so that concurrent callers always receive distinct indices.
     */
    public static synchronized <T> Kind<T> kind() {
        return new Kind<>(kinds++);
    }

    @Nullable
    private Long2ObjectOpenHashMap<List<Object>> existing(int index) {
        return index < this.byKind.length ? this.byKind[index] : null;
    }

    private Long2ObjectOpenHashMap<List<Object>> keys(int index) {
        if (index >= this.byKind.length) {
            // Example: index 3 with length 1 copies into length 4, leaving slots 1 to 3 null.
            this.byKind = Arrays.copyOf(this.byKind, index + 1);
        }
        Long2ObjectOpenHashMap<List<Object>> keys = this.byKind[index];
        if (keys == null) {
            this.byKind[index] = keys = new Long2ObjectOpenHashMap<>();
        }
        return keys;
    }

    public static final class Kind<T> {

        private final int index;


        private Kind(int index) {
            this.index = index;
        }

        public void add(ServerLevel level, long key, T watcher) {
            List<Object> watchers = level.hbm$positionWatchers().keys(this.index)
                    .computeIfAbsent(key, unused -> new ArrayList<>(1));
            // A watcher already present, compared with equals, is not added a second time.
            if (!watchers.contains(watcher)) {
                watchers.add(watcher);
            }
        }

        public void remove(ServerLevel level, long key, T watcher) {
            Long2ObjectOpenHashMap<List<Object>> keys = level.hbm$positionWatchers().existing(this.index);
            if (keys == null) {
                return;
            }
            List<Object> watchers = keys.get(key);
            if (watchers == null || !watchers.remove(watcher)) {
                return;
            }
            // Dropping the emptied key means the map holds only positions that still have
            // watchers.
            if (watchers.isEmpty()) {
                keys.remove(key);
            }
        }

        public List<T> at(ServerLevel level, long key) {
            Long2ObjectOpenHashMap<List<Object>> keys = level.hbm$positionWatchers().existing(this.index);
            List<Object> watchers = keys == null ? null : keys.get(key);
            // The stored list itself is returned, not a copy; an empty immutable list stands in
            // when nothing is registered.
            return watchers == null ? List.of() : (List<T>) watchers;
        }
    }
}
