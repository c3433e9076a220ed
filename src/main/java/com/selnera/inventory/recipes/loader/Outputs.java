package com.selnera.inventory.recipes.loader;

import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;

/** Putting a recipe's weighted outputs into output slots. */
public final class Outputs {

    private static final RandomSource RANDOM = RandomSource.create();

    private Outputs() {}

    /** Whether every stack output {@code index} may give goes onto {@code held} whole; true where there is no such output. */
    public static boolean fits(ItemStack held, WeightedList<ItemStack>[] outputs, int index) {
        if (index >= outputs.length) return true;
        for (Weighted<ItemStack> option : outputs[index].unwrap()) if (!fits(held, option.value())) return false;
        return true;
    }

    private static boolean fits(ItemStack held, ItemStack out) {
        if (out.isEmpty() || held.isEmpty()) return true;
        return ItemStacks.sameItemAndData(held, out) && held.getCount() + out.getCount() <= held.getMaxStackSize();
    }

    /** Whether each output fits its own slot, from {@code firstSlot} on. */
    public static boolean fitsFixed(List<ItemStack> inventory, int firstSlot, WeightedList<ItemStack>[] outputs) {
        for (int i = 0; i < outputs.length; i++) {
            if (firstSlot + i >= inventory.size() || !fits(inventory.get(firstSlot + i), outputs, i)) return false;
        }
        return true;
    }

    /** Rolls each output and adds it to its own slot, from {@code firstSlot} on; check {@link #fitsFixed} first. */
    public static void insertFixed(List<ItemStack> inventory, int firstSlot, WeightedList<ItemStack>[] outputs) {
        for (int i = 0; i < outputs.length; i++) {
            ItemStack out = outputs[i].getRandom(RANDOM).orElse(ItemStack.EMPTY);
            if (out.isEmpty()) continue;
            ItemStack held = inventory.get(firstSlot + i);
            if (held.isEmpty()) inventory.set(firstSlot + i, out.copy());
            else held.grow(out.getCount());
        }
    }
}
