// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ComparisonContext, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry.comparison;

public class ComparisonContext {}
