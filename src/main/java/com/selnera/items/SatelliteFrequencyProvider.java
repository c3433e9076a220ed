package com.selnera.items;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;

/// Marker interface for items that carry a satellite frequency in their persistent data.
public interface SatelliteFrequencyProvider {

    /// Returns the frequency stored on [stack], or 0 if unset (or if [stack] is not a provider --
    /// callers should not need to pre-check the item type).
    static int frequency(ItemInstance stack) {
        // Checks the type holder rather than the stack, so any ItemInstance works and
        // non-providers read as 0.
        if (!(stack.typeHolder().value() instanceof SatelliteFrequencyProvider)) return 0;
        CompoundTag data = stack.get(ModDataComponents.PERSISTENT_DATA.get());
        // A missing data component or missing "freq" key both read as 0, so a stored 0 looks the
        // same as unset.
        return data == null ? 0 : data.getIntOr("freq", 0);
    }

    /// Stores [freq] on [stack]. No-op if [stack] is not a provider.
    static void setFrequency(ItemStack stack, int freq) {
        if (!(stack.getItem() instanceof SatelliteFrequencyProvider)) return;
        // Writes a copy of the persistent tag, which keeps its other keys.
        ModDataComponents.PERSISTENT_DATA.update(stack, new CompoundTag(), tag -> {
            CompoundTag copy = tag.copy();
            copy.putInt("freq", freq);
            return copy;
        });
    }
}
