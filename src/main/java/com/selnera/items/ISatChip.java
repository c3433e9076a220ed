package com.selnera.items;

import dev.golem.core.data.Tags;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * A contract for items that carry a satellite frequency.
 *
 */
public interface ISatChip {
    /**
     * Queries the frequency of the satellite chip in a cross-compatible way.
     * @param stack the satellite chip
     * @return the satellite frequency or 0 if the item isn't a satellite chip
     */
    static int getFreqS(ItemStack stack) {
    	// Stacks whose item is not an ISatChip report frequency 0, the same value a chip with no
    	// stored frequency reports.
    	if (stack.getItem() instanceof ISatChip sat) return sat.getFreq(stack);
        return 0;
    }

    /**
     * Sets the frequency ({@link #setFreq(ItemStack, int)}) if the stack is an ISatChip.
     * @param stack the satellite chip
     * @param freq the frequency to set
     */
    static void setFreqS(ItemStack stack, int freq) {
    	// Has no effect on stacks whose item is not an ISatChip.
    	if (stack.getItem() instanceof ISatChip sat) sat.setFreq(stack, freq);
    }


    /**
     * Returns 0 when the stack has no persistent data, or when that data has no "freq" entry.
     */
    default int getFreq(ItemStack stack) {
        CompoundTag tag = ModDataComponents.PERSISTENT_DATA.get(stack).orElse(null);
        if(tag == null) return 0;
        return Tags.getIntOr(tag, "freq", 0);
    }
    default void setFreq(ItemStack stack, int freq) {
        // Starts from an empty tag when the stack has no persistent data yet. It copies the tag
        // before writing "freq" so that the existing component value is not mutated in place, and
        // it keeps any other keys in the tag.
        ModDataComponents.PERSISTENT_DATA.update(stack, new CompoundTag(), tag -> {
            CompoundTag copy = tag.copy();
            copy.putInt("freq", freq);
            return copy;
        });
    }
}
