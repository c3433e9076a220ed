/*
 * Builds and caches a Lua key string for each fluid, with null mapped to one precomputed key.
 */
package com.selnera.compat.computercraft;

import com.selnera.inventory.fluid.NTMFluids;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/** Tank fluid keys for Lua: {@code hbmfluid.} plus the lowercased legacy machine name. */
public final class FluidKeys {

    private static final String NONE = key(null);
    private static final ConcurrentHashMap<Fluid, String> KEYS = new ConcurrentHashMap<>();

    private FluidKeys() {
    }

    public static String of(@Nullable Fluid fluid) {
        if (fluid == null)
            return NONE;
        String key = KEYS.get(fluid);
        // A plain get serves fluids that are already cached, and computeIfAbsent runs only the
        // first time a fluid is seen, storing a single key for it.
        return key != null ? key : KEYS.computeIfAbsent(fluid, FluidKeys::key);
    }

    private static String key(@Nullable Fluid fluid) {
        return "hbmfluid." + NTMFluids.legacyName(fluid).toLowerCase(Locale.ROOT);
    }
}
