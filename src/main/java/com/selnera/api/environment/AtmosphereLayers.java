/*
 * Append-only static registry of atmosphere providers for dimensions. addLayers lets each provider
 * that claims a level add environment attribute layers, and claimed reports whether any provider
 * does. Providers are consulted in registration order.
 */
package com.selnera.api.environment;

import java.util.Arrays;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;

public final class AtmosphereLayers {

    private static Provider[] providers = new Provider[0];

    private AtmosphereLayers() {}

    public interface Provider {
        boolean claims(Level level);

        void addLayers(EnvironmentAttributeSystem.Builder builder, Level level);
    }

    public static void register(Provider provider) {
        // Each registration copies the array one slot longer and puts the new provider last, so a
        // loop already running keeps iterating the old array.
        providers = Arrays.copyOf(providers, providers.length + 1);
        providers[providers.length - 1] = provider;
    }

    public static void addLayers(EnvironmentAttributeSystem.Builder builder, Level level) {
        for (Provider provider : providers) {
            // Every claiming provider adds layers, not just the first, so two claims on one level
            // stack both sets.
            if (provider.claims(level)) provider.addLayers(builder, level);
        }
    }

    /** Whether any provider claims this dimension as its own. */
    public static boolean claimed(Level level) {
        for (Provider provider : providers) {
            // Stops at the first claim, and no provider is asked for layers here.
            if (provider.claims(level)) return true;
        }
        return false;
    }
}
