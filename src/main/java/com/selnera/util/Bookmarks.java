package com.selnera.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Duplicate-free bookmark set. Optionally capped, in which case the eldest trace vanishes.
 *
 * @param <T> trace type
 */
public class Bookmarks<T> {

    /**
     * Every key maps to this one shared marker, because only the key set carries meaning.
     */
    private static final Object AWAWA = new Object();
    private int capacity;
    private final LinkedHashMap<T, Object> map;

    public Bookmarks() {
        this.map = new LinkedHashMap<>();
    }

    /** @param capacity capacity limiter */
    public Bookmarks(int capacity) {
        this.capacity = capacity;
        // Insertion order, not access order, so a repeated add keeps the old position and the
        // eldest insertion is dropped once size exceeds capacity.
        this.map = new LinkedHashMap<>(capacity, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    public int size() {
        return this.map.size();
    }

    public Set<T> set() {
        return this.map.keySet();
    }

    /** @return whether there was a trace before */
    public boolean add(T trace) {
        // put returns the previous value, which is non-null only for a key already present.
        return map.put(trace, AWAWA) != null;
    }

    public void remove(T trace) {
        map.remove(trace);
    }

    public boolean contains(T trace) {
        return map.containsKey(trace);
    }
}
