/*
 * Builds per-item lookup tables from every registered equipment protection rule and answers stack
 * queries from them. applyDataPack fills fresh local maps, rejecting any item claimed twice, and
 * only then replaces all nine static fields. An exception during the build therefore leaves the
 * previous tables in place. The query methods read only those fields, keyed by item identity, and
 * fall back to 0, -1, false or an empty array for items no rule targets. clear resets every table
 * to empty.
 */
package com.selnera.handler;

import com.selnera.hazard.Exposure;

import it.unimi.dsi.fastutil.objects.Reference2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;

/**
 * Snapshot indexes over {@link EquipmentProtection} rules, rebuilt on every
 * datapack load and read as flat per-item lookups.
 */
public final class EquipmentProtections {

    /**
     * Shared zero-length result for hazardOrder and exclusionOrder when an item has no entry.
     */
    private static final Exposure[] NO_HAZARDS = new Exposure[0];

    /**
     * Hazard bit mask per item; getInt returns the map default 0 for untargeted items, meaning no
     * hazards.
     */
    private static Reference2IntOpenHashMap<Item> hazards = new Reference2IntOpenHashMap<>();
    /**
     * Exclusion mask per item with default -1, so an untargeted item (-1) differs from a rule
     * whose exclusion list is present but empty (0).
     */
    private static Reference2IntOpenHashMap<Item> masks = emptyMasks();
    /**
     * Cladding slot mask per item; 0 means not cladding, since the Cladding codec rejects an empty
     * slot list.
     */
    private static Reference2IntOpenHashMap<Item> claddingSlots = new Reference2IntOpenHashMap<>();
    private static Reference2DoubleOpenHashMap<Item> claddingResistance = new Reference2DoubleOpenHashMap<>();
    private static ReferenceOpenHashSet<Item> filters = new ReferenceOpenHashSet<>();
    private static ReferenceOpenHashSet<Item> lateFilterTooltips = new ReferenceOpenHashSet<>();
    private static ReferenceOpenHashSet<Item> claddingTooltips = new ReferenceOpenHashSet<>();
    /**
     * Hazard and exclusion lists kept as arrays in declared order, because the bit masks lose
     * ordering.
     */
    private static Reference2ObjectOpenHashMap<Item, Exposure[]> orderedHazards = new Reference2ObjectOpenHashMap<>();
    private static Reference2ObjectOpenHashMap<Item, Exposure[]> orderedExclusions = new Reference2ObjectOpenHashMap<>();

    private EquipmentProtections() {}

    /**
     * Every masks map must come from here; with the plain default 0, isMask would be true for
     * every targeted-or-not item.
     */
    private static Reference2IntOpenHashMap<Item> emptyMasks() {
        Reference2IntOpenHashMap<Item> map = new Reference2IntOpenHashMap<>();
        map.defaultReturnValue(-1);
        return map;
    }

    /**
     * Throws IllegalStateException when two rules target the same item. The same happens when one
     * rule lists an item twice, since putIfAbsent then returns the first claim.
     */
    public static void applyDataPack(RegistryAccess registries) {
        Reference2IntOpenHashMap<Item> nextHazards = new Reference2IntOpenHashMap<>();
        Reference2IntOpenHashMap<Item> nextMasks = emptyMasks();
        Reference2IntOpenHashMap<Item> nextSlots = new Reference2IntOpenHashMap<>();
        Reference2DoubleOpenHashMap<Item> nextResistance = new Reference2DoubleOpenHashMap<>();
        ReferenceOpenHashSet<Item> nextFilters = new ReferenceOpenHashSet<>();
        ReferenceOpenHashSet<Item> nextLate = new ReferenceOpenHashSet<>();
        ReferenceOpenHashSet<Item> nextCladdingTooltips = new ReferenceOpenHashSet<>();
        Reference2ObjectOpenHashMap<Item, Exposure[]> nextOrdered = new Reference2ObjectOpenHashMap<>();
        Reference2ObjectOpenHashMap<Item, Exposure[]> nextExcludedOrder = new Reference2ObjectOpenHashMap<>();
        Map<Item, Identifier> claims = new HashMap<>();

        // toList materialises the registry's rules before the loop. Because duplicates throw,
        // listing order only decides which rule is named first in the error.
        for (Holder.Reference<EquipmentProtection> holder : registries.lookupOrThrow(EquipmentProtection.REGISTRY).listElements().toList()) {
            EquipmentProtection rule = holder.value();
            // Masks are folded once per rule and shared by all its targets, e.g. hazards with bits
            // 1 and 4 give 5.
            int hazardBits = 0;
            for (Exposure hazard : rule.hazards())
                hazardBits |= hazard.bit;
            int excluded = 0;
            if (rule.filterExclusions().isPresent()) {
                for (Exposure hazard : rule.filterExclusions().get())
                    excluded |= hazard.bit;
            }
            for (Holder<Item> target : rule.targets()) {
                Item item = target.value();
                // claims keeps the first rule id per item so the error can name both rules.
                Identifier prior = claims.putIfAbsent(item, holder.key().identifier());
                if (prior != null)
                    throw new IllegalStateException("Duplicate equipment protection target "
                            + target.unwrapKey().orElseThrow().identifier() + ": "
                            + prior + " and " + holder.key().identifier());
                nextHazards.put(item, hazardBits);
                nextOrdered.put(item, rule.hazards().toArray(Exposure[]::new));
                if (rule.filter()) nextFilters.add(item);
                if (rule.filterTooltipAfterItem()) nextLate.add(item);
                // Exclusion mask and order are written only when the list is present, leaving
                // other items at the -1 default.
                if (rule.filterExclusions().isPresent()) {
                    nextMasks.put(item, excluded);
                    nextExcludedOrder.put(item, rule.filterExclusions().get().toArray(Exposure[]::new));
                }
                if (rule.cladding().isPresent()) {
                    EquipmentProtection.Cladding cladding = rule.cladding().get();
                    int slots = 0;
                    // OR of the slot bits, e.g. HEAD and FEET give 1|8 = 9.
                    for (EquipmentProtection.ArmorSlot slot : cladding.slots()) slots |= slot.bit();
                    nextSlots.put(item, slots);
                    nextResistance.put(item, cladding.resistance());
                    if (cladding.showTooltip()) nextCladdingTooltips.add(item);
                }
            }
        }

        // References are swapped only after the loop, so a thrown duplicate error keeps the old
        // tables active.
        hazards = nextHazards;
        masks = nextMasks;
        claddingSlots = nextSlots;
        claddingResistance = nextResistance;
        filters = nextFilters;
        lateFilterTooltips = nextLate;
        claddingTooltips = nextCladdingTooltips;
        orderedHazards = nextOrdered;
        orderedExclusions = nextExcludedOrder;
    }

    /** Hazard bits granted by {@code stack}, or 0. */
    public static int hazards(ItemInstance stack) {
        // An empty stack grants nothing even if its item is targeted.
        return stack.count() == 0 ? 0 : hazards.getInt(stack.typeHolder().value());
    }

    /** True when a rule declares filter exclusions for this item. */
    public static boolean isMask(ItemInstance stack) {
        // A present but empty exclusion list still counts as a mask, since its stored value is 0,
        // not -1.
        return stack.count() != 0 && masks.getInt(stack.typeHolder().value()) >= 0;
    }

    /** Configured filter exclusion bits, or -1. */
    public static int filterExclusions(ItemInstance stack) {
        // Unlike isMask, there is no count check, so an empty stack of a mask item still reports
        // its bits.
        return masks.getInt(stack.typeHolder().value());
    }

    public static boolean isFilter(ItemInstance stack) {
        return stack.count() != 0 && filters.contains(stack.typeHolder().value());
    }

    public static boolean lateFilterTooltip(ItemInstance stack) {
        return lateFilterTooltips.contains(stack.typeHolder().value());
    }

    public static boolean claddingTooltip(ItemInstance stack) {
        return claddingTooltips.contains(stack.typeHolder().value());
    }

    /** Hazards in datapack-declared order. */
    public static Exposure[] hazardOrder(ItemInstance stack) {
        // Items with no rule get the shared empty array; targeted items with no hazards get their
        // own zero-length array.
        return orderedHazards.getOrDefault(stack.typeHolder().value(), NO_HAZARDS);
    }

    public static Exposure[] exclusionOrder(ItemInstance stack) {
        return orderedExclusions.getOrDefault(stack.typeHolder().value(), NO_HAZARDS);
    }

    public static boolean isCladding(ItemInstance stack) {
        // A nonzero slot mask is the cladding test, resting on the codec's at-least-one-slot rule.
        return stack.count() != 0 && claddingSlots.getInt(stack.typeHolder().value()) != 0;
    }

    public static double claddingResistance(ItemInstance stack) {
        // Returns 0.0, the map default, for items with no cladding.
        return claddingResistance.getDouble(stack.typeHolder().value());
    }

    public static boolean claddingAllows(ItemInstance stack, EquipmentSlot slot) {
        // Only the four armor slots map to ArmorSlot bits. Any other slot gives 0, so the AND
        // below is false.
        int bit = switch (slot) {
            case HEAD -> EquipmentProtection.ArmorSlot.HEAD.bit();
            case CHEST -> EquipmentProtection.ArmorSlot.CHEST.bit();
            case LEGS -> EquipmentProtection.ArmorSlot.LEGS.bit();
            case FEET -> EquipmentProtection.ArmorSlot.FEET.bit();
            default -> 0;
        };
        return (claddingSlots.getInt(stack.typeHolder().value()) & bit) != 0;
    }

    // Resistance, applicable armor slots (all four collapse to one line) and mod type.
    public static void appendCladdingTooltip(ItemStack stack, Consumer<Component> adder) {
        // Adds nothing unless the item's cladding has show_tooltip set.
        if (!claddingTooltip(stack)) return;
        adder.accept(Component.translatable("desc.item.armorMod.cladding",
                claddingResistance(stack)).withStyle(ChatFormatting.YELLOW));
        adder.accept(Component.empty());
        adder.accept(Component.translatable("armorMod.applicableTo").withStyle(ChatFormatting.DARK_PURPLE));
        int slots = claddingSlots.getInt(stack.getItem());
        // 0xF is all four ArmorSlot bits (1|2|4|8), so cladding valid in every slot prints one
        // line.
        if (slots == 0xF) {
            adder.accept(Component.literal("  ").append(Component.translatable("armorMod.all")));
        } else {
            // Keys follow ArmorSlot ordinal order, so index i matches bit 1 << i.
            String[] keys = {"armorMod.helmets", "armorMod.chestplates", "armorMod.leggings", "armorMod.boots"};
            for (int i = 0; i < keys.length; i++) {
                if ((slots & (1 << i)) != 0)
                    adder.accept(Component.literal("  ").append(Component.translatable(keys[i])));
            }
        }
        adder.accept(Component.translatable("desc.item.armorMod.slot").withStyle(ChatFormatting.DARK_PURPLE));
        adder.accept(Component.literal("  ").append(Component.translatable("armorMod.type.cladding")));
    }

    /**
     * Resets every table to the same empty state as the field initialisers, including the -1
     * default for masks.
     */
    public static void clear() {
        hazards = new Reference2IntOpenHashMap<>();
        masks = emptyMasks();
        claddingSlots = new Reference2IntOpenHashMap<>();
        claddingResistance = new Reference2DoubleOpenHashMap<>();
        filters = new ReferenceOpenHashSet<>();
        lateFilterTooltips = new ReferenceOpenHashSet<>();
        claddingTooltips = new ReferenceOpenHashSet<>();
        orderedHazards = new Reference2ObjectOpenHashMap<>();
        orderedExclusions = new Reference2ObjectOpenHashMap<>();
    }
}
