/*
 * Declares the hazmat datapack rule, which pairs a set of items with one resistance value, along
 * with its registry key and codec. The key names the datapack registry under the mod's
 * hazmat_protection id, and the codec decodes each entry.
 */
package com.selnera.handler;

import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Data-driven hazmat rule: a resistance value for a set of items.
 */
public record HazmatProtection(HolderSet<Item> targets, double resistance) {

    public static final ResourceKey<Registry<HazmatProtection>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("hazmat_protection"));

    /**
     * Both fields are required and neither has a default. Resistance must be at least 0, so a
     * negative value fails decoding.
     */
    public static final Codec<HazmatProtection> CODEC = DataCodecs.strict(RecordCodecBuilder.<HazmatProtection>mapCodec(instance -> instance.group(
            RegistryCodecs.holderSet(Registries.ITEM).fieldOf("targets").forGetter(HazmatProtection::targets),
            Codec.doubleRange(0, Double.MAX_VALUE).fieldOf("resistance").forGetter(HazmatProtection::resistance)
    ).apply(instance, HazmatProtection::new))).codec();
}
