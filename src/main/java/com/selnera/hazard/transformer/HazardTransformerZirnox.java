/*
 * Post-pass transformer for ZIRNOX items. A rod gets a radiation entry that moves from its fuel's
 * base value toward its depleted value as its life approaches maxLife. Hot waste has its existing
 * radiation scaled up and gets a HOT entry added.
 */
package com.selnera.hazard.transformer;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardRegistry;
import com.selnera.items.machine.ItemZirnoxRod;
import com.selnera.items.machine.ItemZirnoxWaste;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class HazardTransformerZirnox implements IHazardTransformer {

    @Override
    public void transformPre(ItemStack stack, List<HazardEntry> entries) {
    }

    @Override
    public void transformPost(ItemStack stack, List<HazardEntry> entries) {
        if (stack.getItem() instanceof ItemZirnoxRod rod) {
            ReactorDataMaps.ZirnoxFuel fuel = rod.stats();

            // The ratio is life over max life, capped at 1; for example, life 250 of 1000 gives
            // 0.25.
            float depleted = (float) rod.getLife(stack) / fuel.maxLife();
            depleted = Math.min(1F, depleted);

            // Raising depletion to the power 0.4 makes radiation climb fast early on: at 0.25 it
            // is already about 0.57 of the way from base to depleted.
            float rads = (float) (fuel.baseRadiation() + (fuel.depletedRadiation() - fuel.baseRadiation()) * Math.pow(depleted, 0.4));
            entries.add(new HazardEntry(HazardRegistry.RADIATION, rads));
        }

        if (stack.getItem() instanceof ItemZirnoxWaste && ItemZirnoxWaste.isHot(stack)) {
            // Radiation entries are replaced by clones with factor 200/15, about 13.3, before the
            // HOT entry is appended, so the new entry is not scaled.
            entries.replaceAll(entry -> entry.type == HazardRegistry.RADIATION ? entry.clone(200D / 15) : entry);
            entries.add(new HazardEntry(HazardRegistry.HOT, 5D));
        }
    }

}
