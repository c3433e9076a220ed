/*
 * Adds a radiation hazard to an unlinked Sophisticated Backpacks item. The level is
 * StorageHazardSum over the live stacks stored under the item's UUID, and readsLiveStorage returns
 * true because those stacks come from server storage rather than the stack.
 */
package com.selnera.neoforge.hazard;

import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardRegistry;
import com.selnera.hazard.transformer.HazardTransformer;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;

public final class HazardTransformerSophisticatedBackpacks implements HazardTransformer {
    @Override
    public boolean appliesTo(ItemStack stack) {
        return SophisticatedBackpackContents.id(stack) != null;
    }

    @Override
    public boolean readsLiveStorage() {
        return true;
    }

    @Override
    public void transform(ItemStack stack, List<HazardEntry> hazards) {
        UUID id = SophisticatedBackpackContents.id(stack);
        float level = StorageHazardSum.sum(
                id,
                true,
                BackpackStorage.get().getOrCreateBackpackContents(id).inventory().stacks()
        );
        // Only a positive sum adds an entry, so a backpack without radiation leaves hazards
        // unchanged.
        if (level > 0.0F) {
            hazards.add(new HazardEntry(HazardRegistry.RADIATION, level));
        }
    }
}
