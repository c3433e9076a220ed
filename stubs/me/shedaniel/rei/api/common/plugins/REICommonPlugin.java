// Stand-in for REI: me.shedaniel.rei.api.common.plugins.REICommonPlugin, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.plugins;

import me.shedaniel.rei.api.common.display.DisplaySerializerRegistry;
import me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry;

/** A plugin REI loads on both sides; each stage gets its registry. */
public interface REICommonPlugin {
    default void registerItemComparators(ItemComparatorRegistry registry) {}

    default void registerDisplaySerializer(DisplaySerializerRegistry registry) {}
}
