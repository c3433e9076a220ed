package com.selnera.util;

import com.selnera.advancement.HbmCriteria;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Routes production events to the advancement criteria. */
public final class AchievementHandler {
    private AchievementHandler() {}

    /** Triggers the production criterion for {@code stack}; server side only. */
    public static void fire(Player player, ItemStack stack) {
        // Criteria are granted on the server only, so client-side calls return before touching the
        // advancement state.
        if (player.level().isClientSide()) return;
        HbmCriteria.produced(player, stack);
    }
}
