// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.VanillaHud, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Hides parts of the game's own HUD while a condition holds. */
public final class VanillaHud {
    private static final List<BooleanSupplier> HIDE_HEALTH_AND_ARMOR = new CopyOnWriteArrayList<>();

    private VanillaHud() {}

    /** Whether the game's HUD parts can be hidden on this host; the library hides them on every host. */
    public static boolean supported() {
        return true;
    }

    public static void hideHealthAndArmor(BooleanSupplier condition) {
        HIDE_HEALTH_AND_ARMOR.add(condition);
    }

    /** Whether the game's armor bar is hidden now. */
    public static boolean hideArmor() {
        for (BooleanSupplier condition : HIDE_HEALTH_AND_ARMOR) if (condition.getAsBoolean()) return true;
        return false;
    }
}
