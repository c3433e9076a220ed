package com.selnera.api.block;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static listener registry for block placement events. {@link #placed} fires
 * the plain placement listeners; {@link #placedBy} fires {@link #placed}
 * first, then the player listeners; {@link #repaired} fires only the repair
 * listeners.
 */
public final class BlockPlacements {

    @FunctionalInterface
    public interface Listener {
        void at(ServerLevel level, BlockPos pos);
    }

    @FunctionalInterface
    public interface PlayerListener {
        void at(ServerPlayer player, BlockPos pos);
    }

    /**
     * Arrays are replaced, never mutated, so iteration sees a fixed snapshot even if a listener
     * registers another. Registration is not synchronized.
     */
    private static Listener[] placed = {};
    private static PlayerListener[] placedBy = {};
    private static Listener[] repaired = {};

    private BlockPlacements() {}

    public static void onPlaced(Listener listener) {
        placed = append(placed, listener);
    }

    public static void onPlacedBy(PlayerListener listener) {
        placedBy = append(placedBy, listener);
    }

    public static void onRepaired(Listener listener) {
        repaired = append(repaired, listener);
    }

    /** A block was placed; fires only listeners of the plain variant. */
    public static void placed(ServerLevel level, BlockPos pos) {
        for (Listener listener : placed) listener.at(level, pos);
    }

    /**
     * A block was placed by a player; fires {@link #placed} first, then the
     * player listeners.
     */
    public static void placedBy(ServerPlayer player, BlockPos pos) {
        // Plain placement listeners run before player listeners, so both see a player placement.
        placed(player.level(), pos);
        for (PlayerListener listener : placedBy) listener.at(player, pos);
    }

    /** Fires only {@link #repaired} listeners. */
    public static void repaired(ServerLevel level, BlockPos pos) {
        for (Listener listener : repaired) listener.at(level, pos);
    }

    /**
     * Copies into a one-longer array; listeners fire in registration order and duplicates fire
     * twice.
     */
    private static <L> L[] append(L[] listeners, L listener) {
        L[] out = Arrays.copyOf(listeners, listeners.length + 1);
        out[listeners.length] = listener;
        return out;
    }
}
