// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ComparisonContext, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry.comparison;

/** How strictly two entries are compared. */
public enum ComparisonContext {
    EXACT,
    FUZZY;

    public boolean isExact() {
        return this == EXACT;
    }
}
