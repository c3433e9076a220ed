// Stand-in for REI: me.shedaniel.rei.api.common.util.EntryIngredients, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.util;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** Builds ingredients. */
public final class EntryIngredients {
    private EntryIngredients() {}

    /** The stacks a recipe slot shows: its item, its stack, its tag's items, or those of its parts. */
    public static EntryIngredient ofSlotDisplay(SlotDisplay display) {
        List<ItemStack> out = new ArrayList<>();
        collect(display, out);
        return new EntryIngredient(List.copyOf(out));
    }

    private static void collect(SlotDisplay display, List<ItemStack> out) {
        switch (display) {
            case SlotDisplay.ItemSlotDisplay item -> out.add(new ItemStack(item.item()));
            case SlotDisplay.ItemStackSlotDisplay stack -> out.add(stack.stack().create());
            case SlotDisplay.TagSlotDisplay tag -> {
                for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(tag.tag())) out.add(new ItemStack(item));
            }
            case SlotDisplay.Composite composite -> composite.contents().forEach(part -> collect(part, out));
            default -> {}
        }
    }
}
