// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantment, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class Enchantment {
    /** An enchantment by its key; the holder carries the key, so it compares equal to the registered one by key. */
    public static final Codec<Holder<Enchantment>> CODEC = ResourceKey.codec(Registries.ENCHANTMENT)
            .xmap(key -> (Holder<Enchantment>) Holder.Reference.<Enchantment>createStandAlone(key), holder -> holder.unwrapKey().orElseThrow());

    private Enchantment() {}
}
