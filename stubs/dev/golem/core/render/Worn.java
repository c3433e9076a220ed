// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Worn, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import dev.golem.core.world.ArmorSlot;

import net.minecraft.world.item.ItemStack;

/** The armour a humanoid wears, by slot. */
public class Worn {
    private final ItemStack[] stacks;

    public Worn(ItemStack head, ItemStack chest, ItemStack legs, ItemStack feet) {
        this.stacks = new ItemStack[] {head, chest, legs, feet};
    }

    public ItemStack get(ArmorSlot slot) {
        return stacks[slot.ordinal()];
    }

    public ItemStack chest() {
        return get(ArmorSlot.CHESTPLATE);
    }

    /** Nothing worn in any slot. */
    public boolean isEmpty() {
        for (ItemStack stack : stacks) if (!stack.isEmpty()) return false;
        return true;
    }
}
