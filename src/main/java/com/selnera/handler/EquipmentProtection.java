/*
 * Defines the datapack rule that ties a set of items to the hazards they guard against, with
 * optional filter exclusions, two filter flags and cladding data, plus the registry key and codec
 * that load it. EquipmentProtections reads these rules and flattens them into per-item bit masks.
 * It uses Exposure.bit for hazards and ArmorSlot.bit for cladding slots.
 */
package com.selnera.handler;

import com.selnera.hazard.Exposure;
import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

/**
 * Data-driven worn-equipment rule: the hazards a set of items protects
 * against, optional gas-mask filter exclusions, filter flags and cladding.
 */
public record EquipmentProtection(HolderSet<Item> targets, List<Exposure> hazards,
                                  Optional<List<Exposure>> filterExclusions,
                                  boolean filter,
                                  boolean filterTooltipAfterItem,
                                  Optional<Cladding> cladding) {

    /**
     * Datapack registry under the mod's equipment_protection id; EquipmentProtections lists every
     * rule through this key.
     */
    public static final ResourceKey<Registry<EquipmentProtection>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("equipment_protection"));

    /**
     * Only targets is required. Missing hazards become an empty list and both flags become false.
     * Missing filter_exclusions or cladding become Optional.empty, which stays distinct from an
     * empty exclusion list.
     */
    public static final Codec<EquipmentProtection> CODEC = DataCodecs.strict(RecordCodecBuilder.<EquipmentProtection>mapCodec(i -> i.group(
            RegistryCodecs.holderSet(Registries.ITEM).fieldOf("targets").forGetter(EquipmentProtection::targets),
            Exposure.CODEC.listOf().optionalFieldOf("hazards", List.of()).forGetter(EquipmentProtection::hazards),
            Exposure.CODEC.listOf().optionalFieldOf("filter_exclusions").forGetter(EquipmentProtection::filterExclusions),
            Codec.BOOL.optionalFieldOf("filter", false).forGetter(EquipmentProtection::filter),
            Codec.BOOL.optionalFieldOf("filter_tooltip_after_item", false).forGetter(EquipmentProtection::filterTooltipAfterItem),
            Cladding.CODEC.optionalFieldOf("cladding").forGetter(EquipmentProtection::cladding)
    ).apply(i, EquipmentProtection::new))).codec();

    /**
     * Cladding armor mod: a resistance value and the armor slots it may be
     * applied to. At least one slot is required.
     */
    public record Cladding(double resistance, List<ArmorSlot> slots, boolean showTooltip) {
        /**
         * Resistance must be non-negative and slots must be given, while show_tooltip defaults to
         * true. validate runs after decoding, so an empty slots list decodes but then fails.
         */
        public static final Codec<Cladding> CODEC = DataCodecs.strict(RecordCodecBuilder.<Cladding>mapCodec(i -> i.group(
                Codec.doubleRange(0, Double.MAX_VALUE).fieldOf("resistance").forGetter(Cladding::resistance),
                ArmorSlot.CODEC.listOf().fieldOf("slots").forGetter(Cladding::slots),
                Codec.BOOL.optionalFieldOf("show_tooltip", true).forGetter(Cladding::showTooltip)
        ).apply(i, Cladding::new))).codec().validate(c -> c.slots.isEmpty()
                ? DataResult.error(() -> "cladding must allow at least one armor slot")
                : DataResult.success(c));
    }

    public enum ArmorSlot implements StringRepresentable {
        /**
         * Declaration order fixes each bit and the tooltip key order in EquipmentProtections, so
         * inserting or reordering constants changes both.
         */
        HEAD, CHEST, LEGS, FEET;

        public static final Codec<ArmorSlot> CODEC = StringRepresentable.fromEnum(ArmorSlot::values);

        @Override
        public String getSerializedName() {
            // Serialized as lower-case names, e.g. HEAD is read and written as head.
            return name().toLowerCase(Locale.ROOT);
        }

        public int bit() {
            // One bit per ordinal: HEAD 1, CHEST 2, LEGS 4, FEET 8, so all four OR to 0xF.
            return 1 << ordinal();
        }
    }
}
