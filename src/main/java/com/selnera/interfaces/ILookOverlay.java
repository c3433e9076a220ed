package com.selnera.interfaces;

import dev.golem.core.hook.Hook;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Reusable look overlay descriptor.
 */
public interface ILookOverlay {

    /** Registered overlay providers. */
    Hook<Provider> PROVIDERS = Hook.notifying();

    Data getLookOverlay(Level level, BlockPos pos, Player player);

    /**
     * Providers are asked in iteration order; the first non-null answer wins and the rest are not
     * asked. Returns null when none answer or none are registered.
     */
    static @Nullable Data provided(Level level, BlockPos pos, Player player) {
        for (Provider p : PROVIDERS) {
            Data d = p.getLookOverlay(level, pos, player);
            if (d != null) return d;
        }
        return null;
    }

    /**
     * Provider for dynamic overlays. Returning null lets the next provider answer.
     */
    @FunctionalInterface
    interface Provider {
        @Nullable Data getLookOverlay(Level level, BlockPos pos, Player player);
    }

    /**
     * Plain data snapshot drawn by the overlay.
     *
     * @param title           name drawn at the top of the overlay
     * @param titleColor      title color
     * @param backgroundColor panel color
     * @param lines           body lines
     */
    record Data(String title, int titleColor, int backgroundColor, List<String> lines) {
        /**
         * Copies lines into an unmodifiable list, so later changes to the caller's list do not
         * reach the snapshot; List.copyOf throws on a null list or null elements.
         */
        public Data { lines = List.copyOf(lines); }
    }
}
