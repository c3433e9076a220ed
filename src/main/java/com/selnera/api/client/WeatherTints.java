package com.selnera.api.client;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Arrays;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.oit.OitPipelineSet;

import org.jspecify.annotations.Nullable;

/**
 * Client weather-color stage. Providers return null to let later providers color the weather.
 */
public final class WeatherTints {

    /** Rain/snow colors plus the pipelines drawing in those colors. */
    public record Tint(RenderPipeline pipeline, OitPipelineSet oit, int rain, int snow) {
    }

    /** One provider of colored rain/snow pipelines. */
    public interface Provider {
        /**
         * Return null to defer to providers registered later.
         */
        @Nullable Tint tint(ClientLevel level);
    }

    /**
     * Registration order decides priority; the first provider returning a non-null tint wins.
     */
    private static Provider[] providers = {};

    private WeatherTints() {
    }

    /** Adds a provider. */
    public static void register(Provider provider) {
        // A new array each time, so a lookup in progress keeps iterating its old snapshot.
        providers = Arrays.copyOf(providers, providers.length + 1);
        providers[providers.length - 1] = provider;
    }

    /** First non-null tint for the level. Null means every registered provider declined. */
    public static @Nullable Tint tint(ClientLevel level) {
        for (Provider provider : providers) {
            Tint tint = provider.tint(level);
            if (tint != null) {
                return tint;
            }
        }
        // Also returned when no provider is registered.
        return null;
    }
}
