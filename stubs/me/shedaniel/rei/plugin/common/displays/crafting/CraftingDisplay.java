// Stand-in for REI: me.shedaniel.rei.plugin.common.displays.crafting.CraftingDisplay, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.plugin.common.displays.crafting;

import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryIngredient;

/** A crafting-table display: its input slots and its outputs. */
public interface CraftingDisplay {
    List<EntryIngredient> getInputEntries();

    List<EntryIngredient> getOutputEntries();
}
