/*
 * Provides two static entry points: one delegates assembly registration to AssemblyMachineRecipes,
 * and the other builds fresh-to-depleted pellet pairs from the RTG pellet data map.
 */
package com.selnera.inventory.recipes;

import com.selnera.api.data.ReactorDataMaps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RTGRecipes {
    private RTGRecipes() {
    }

    public static void registerAssembly() {
        AssemblyMachineRecipes.INSTANCE.registerRecipes();
    }

    public static Map<ItemStack, ItemStack> decayPairs() {
        Map<ItemStack, ItemStack> result = new LinkedHashMap<>();
        ReactorDataMaps.RTG_PELLET.byId().forEach((id, pellet) -> {
            Item fresh = ReactorDataMaps.itemOf(id);
            Item depleted = ReactorDataMaps.itemOf(pellet.decaysTo());
            // Entries whose own id or decay target resolves to AIR are skipped, and the
            // LinkedHashMap keeps the data map's iteration order.
            if (fresh != Items.AIR && depleted != Items.AIR) result.put(new ItemStack(fresh), new ItemStack(depleted));
        });
        return result;
    }
}
