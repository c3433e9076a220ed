package com.selnera.inventory.recipes;

import com.selnera.items.ItemFamily;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The spent fuel pool's recipes: hot nuclear waste of each kind cools into its depleted form.
 */
public final class FuelPoolRecipes {

    private FuelPoolRecipes() {}

    /** One cooling: the hot stack and what it cools into. */
    public record Entry(ItemStack input, ItemStack output) {}

    private static volatile Map<Item, Item> cooling;

    private static Map<Item, Item> cooling() {
        Map<Item, Item> ready = cooling;
        if (ready != null) return ready;
        Map<Item, Item> next = new LinkedHashMap<>();
        pair(next, ModItems.NUCLEAR_WASTE_LONG, ModItems.NUCLEAR_WASTE_LONG_DEPLETED);
        pair(next, ModItems.NUCLEAR_WASTE_LONG_TINY, ModItems.NUCLEAR_WASTE_LONG_DEPLETED_TINY);
        pair(next, ModItems.NUCLEAR_WASTE_SHORT, ModItems.NUCLEAR_WASTE_SHORT_DEPLETED);
        pair(next, ModItems.NUCLEAR_WASTE_SHORT_TINY, ModItems.NUCLEAR_WASTE_SHORT_DEPLETED_TINY);
        cooling = next;
        return next;
    }

    private static <E extends Enum<E>> void pair(Map<Item, Item> out, ItemFamily<E, ?> hot, ItemFamily<E, ?> cold) {
        for (E type : hot.types()) out.put(hot.get(type), cold.get(type));
    }

    /** Whether the stack cools in the pool. */
    public static boolean isHot(ItemStack stack) {
        return !stack.isEmpty() && cooling().containsKey(stack.getItem());
    }

    /** What the stack cools into, with its count; the stack itself where it does not cool. */
    public static ItemStack cool(ItemStack stack) {
        Item cold = stack.isEmpty() ? null : cooling().get(stack.getItem());
        return cold == null ? stack : new ItemStack(cold, stack.getCount());
    }

    /** Every cooling, for the recipe viewer. */
    public static List<Entry> displayRecipes() {
        List<Entry> out = new ArrayList<>();
        cooling().forEach((hot, cold) -> out.add(new Entry(new ItemStack(hot), new ItemStack(cold))));
        return out;
    }
}
