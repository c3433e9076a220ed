// Stand-in for REI: me.shedaniel.rei.api.common.entry.EntryIngredient, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks one slot of a display may show. */
public record EntryIngredient(List<ItemStack> stacks) {}
