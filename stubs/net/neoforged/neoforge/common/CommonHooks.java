// Stand-in for NeoForge: net.neoforged.neoforge.common.CommonHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class CommonHooks {
    private CommonHooks() {}

    /** Applies the global loot modifiers to the loot of table {@code lootTableId}; none are loaded. */
    public static ObjectArrayList<ItemStack> modifyLoot(Identifier lootTableId, ObjectArrayList<ItemStack> generatedLoot,
            LootContext context) {
        return generatedLoot;
    }
}
