// Stand-in for Forge: net.minecraftforge.registries.ForgeRegistries, which no registry serves. Only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.common.world.BiomeModifier;

/** The registries Forge adds. */
public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("forge", "biome_modifier"));

        private Keys() {}
    }
}
