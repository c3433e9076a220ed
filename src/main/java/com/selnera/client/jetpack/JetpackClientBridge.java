/*
 * Holds two replaceable lookups, one for a player's jetpack state and one for the fuel in an item
 * stack, which callers reach through the static state and fuel methods. Until install runs, and
 * for any null provider passed to it, the lookup answers null. Each accessor also returns null for
 * a null argument without calling its provider.
 */
package com.selnera.client.jetpack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class JetpackClientBridge {

    private JetpackClientBridge() {}

    @FunctionalInterface
    public interface StateProvider {

        @Nullable State state(Player player);
    }

    @FunctionalInterface
    public interface FuelProvider {

        @Nullable Fuel fuel(ItemStack stack);
    }

    public record Fuel(String type, int amount, int capacity) {}

    public interface State {

        boolean opening();

        boolean hover();

        float thrust();

        float prevThrust();

        int jetpackFlyTime();

        int prevJetpackFlyTime();

        int failureTicks();

        boolean useCompactHUD();

        long animTime();

        default boolean active() {
            // True only when opening is set and more than 1000 ms have passed since animTime; for
            // example, an animTime 400 ms in the past still gives false.
            return opening() && System.currentTimeMillis() - animTime() > 1000L;
        }
    }

    private static StateProvider states = player -> null;
    private static FuelProvider fuels = stack -> null;

    public static void install(StateProvider stateProvider, FuelProvider fuelProvider) {
        states = stateProvider == null ? player -> null : stateProvider;
        fuels = fuelProvider == null ? stack -> null : fuelProvider;
    }

    @Nullable
    public static State state(Player player) {
        return player == null ? null : states.state(player);
    }

    @Nullable
    public static Fuel fuel(ItemStack stack) {
        return stack == null ? null : fuels.fuel(stack);
    }
}
