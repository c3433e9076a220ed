package com.selnera.capability;

import org.jspecify.annotations.Nullable;

/**
 * A deferred lookup of a capability at one side, yielding {@code null} where nothing is found.
 */
@FunctionalInterface
public interface BlockLookupCache<T> {
    /**
     * Each call performs the lookup again; nothing is cached between calls.
     */
    @Nullable T find();
}
