/*
 * Declares the suit protection datapack rule, its registry key and a codec that checks cross-field
 * requirements after decoding. A rule lists protection kinds and is tied to an armor set with one
 * item set per slot, to a mob effect, or to both. An optional item set for cladding is accepted
 * only together with armor. Each kind maps to one bit by ordinal, so kinds can be ORed into masks.
 */
package com.selnera.handler;

import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

/**
 * Data-driven suit rule: protection kinds granted by an armor set and/or a
 * mob effect, with a health cap and an optional cladding condition that
 * requires armor.
 */
public record SuitProtection(List<Kind> protections,
                             Optional<Armor> armor,
                             Optional<Holder<MobEffect>> effect,
                             double maxHealth,
                             Optional<HolderSet<Item>> claddingIfModified) {

    public static final ResourceKey<Registry<SuitProtection>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("suit_protection"));

    /**
     * A missing max_health becomes Double.MAX_VALUE, and any given value must be non-negative.
     * armor, effect and cladding_if_modified default to Optional.empty.
     */
    public static final Codec<SuitProtection> CODEC = DataCodecs.strict(RecordCodecBuilder.<SuitProtection>mapCodec(i -> i.group(
            Kind.CODEC.listOf().fieldOf("protections").forGetter(SuitProtection::protections),
            Armor.CODEC.optionalFieldOf("armor").forGetter(SuitProtection::armor),
            MobEffect.CODEC.optionalFieldOf("effect").forGetter(SuitProtection::effect),
            Codec.doubleRange(0, Double.MAX_VALUE).optionalFieldOf("max_health", Double.MAX_VALUE).forGetter(SuitProtection::maxHealth),
            RegistryCodecs.holderSet(Registries.ITEM).optionalFieldOf("cladding_if_modified").forGetter(SuitProtection::claddingIfModified)
    ).apply(i, SuitProtection::new))).codec().validate(rule -> {
        // Checks run in order and the first failure is returned, e.g. an empty protections list
        // with no armor reports only the protection-kind error.
        if (rule.protections.isEmpty()) return DataResult.error(() -> "suit protection needs a protection kind");
        if (rule.armor.isEmpty() && rule.effect.isEmpty()) return DataResult.error(() -> "suit protection needs armor or an effect");
        if (rule.claddingIfModified.isPresent() && rule.armor.isEmpty()) return DataResult.error(() -> "cladding condition requires armor");
        return DataResult.success(rule);
    });

    /**
     * One holder set of items per armor slot.
     */
    public record Armor(HolderSet<Item> head,
                        HolderSet<Item> chest,
                        HolderSet<Item> legs,
                        HolderSet<Item> feet) {

        /**
         * All four slot sets are required; none has a default.
         */
        public static final Codec<Armor> CODEC = DataCodecs.strict(RecordCodecBuilder.<Armor>mapCodec(i -> i.group(
                RegistryCodecs.holderSet(Registries.ITEM).fieldOf("head").forGetter(Armor::head),
                RegistryCodecs.holderSet(Registries.ITEM).fieldOf("chest").forGetter(Armor::chest),
                RegistryCodecs.holderSet(Registries.ITEM).fieldOf("legs").forGetter(Armor::legs),
                RegistryCodecs.holderSet(Registries.ITEM).fieldOf("feet").forGetter(Armor::feet)
        ).apply(i, Armor::new))).codec();
    }

    public enum Kind implements StringRepresentable {
        /**
         * Bits follow this order: HAZMAT 1, SEALED 2, ASBESTOS 4, DIGAMMA 8, DIGAMMA2 16.
         * Inserting or reordering constants changes every later bit.
         */
        HAZMAT,
        SEALED,
        ASBESTOS,
        DIGAMMA,
        DIGAMMA2;

        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        @Override
        public String getSerializedName() {
            // Lower-case serialized names, e.g. DIGAMMA2 is written as digamma2.
            return name().toLowerCase(Locale.ROOT);
        }

        public int bit() {
            return 1 << ordinal();
        }

    }
}
