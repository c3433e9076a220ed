package com.selnera.module;

import net.minecraft.world.item.ItemStack;

/**
 * Matches an item against a filter stack under a mode: {@code "exact"} wants the same item with
 * the same components, any other mode the same item.
 */
public final class ModulePatternMatcher {
    private ModulePatternMatcher() {}

    public static final String EXACT = "exact";

    public static boolean matches(String mode, ItemStack filter, ItemStack candidate) {
        if (filter.isEmpty() || candidate.isEmpty()) return false;
        return EXACT.equals(mode) ? ItemStack.isSameItemSameComponents(filter, candidate) : ItemStack.isSameItem(filter, candidate);
    }
}
