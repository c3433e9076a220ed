// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantments, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("fortune"));

    private Enchantments() {}
}
