package com.selnera.neoforge.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** The storage contents the client has asked the server for, each asked once until reset. */
final class HazardTooltipRequests {

    /** Pending storages, keyed by kind and id; touched on the client thread only. */
    private static final Set<String> PENDING = new HashSet<>();

    private HazardTooltipRequests() {}

    /** Reserves the storage's request; false when it is already pending. */
    static boolean reserve(UUID id, boolean backpack) {
        return PENDING.add((backpack ? "b:" : "s:") + id);
    }

    static void reset() {
        PENDING.clear();
    }
}
