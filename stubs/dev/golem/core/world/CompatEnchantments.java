// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatEnchantments, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Enchantment levels of the tool that broke a block. */
public final class CompatEnchantments {
    private CompatEnchantments() {}

    public static int fortune(LootParams.Builder params) { return level(params, "fortune"); }

    public static boolean silkTouch(LootParams.Builder params) { return level(params, "silk_touch") > 0; }

    private static int level(LootParams.Builder params, String enchantment) {
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        if (tool == null) return 0;
        return tool.getEnchantments().getLevel(Holder.Reference.createStandAlone(
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(enchantment))));
    }
}
