// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry.comparison;

public class ItemComparatorRegistry {}
