package com.selnera.neoforge.hazard;

import com.selnera.hazard.HazardSystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** The radiation of a Sophisticated storage's or backpack's stored stacks, summed. */
final class StorageHazardSum {

    /**
     * Storages being summed on this thread; a storage met again inside itself adds nothing, so
     * one nested in its own contents cannot recurse without end.
     */
    private static final ThreadLocal<Set<String>> OPEN = ThreadLocal.withInitial(HashSet::new);

    private StorageHazardSum() {}

    static float sum(UUID id, boolean backpack, List<ItemStack> stacks) {
        String key = (backpack ? "b:" : "s:") + id;
        Set<String> open = OPEN.get();
        if (!open.add(key)) return 0F;
        try {
            float sum = 0F;
            // Rads per single item times the count.
            for (ItemStack stack : stacks)
                if (!stack.isEmpty()) sum += (float) HazardSystem.getContainedRadsFromStack(stack) * stack.getCount();
            return sum;
        } finally {
            open.remove(key);
        }
    }
}
