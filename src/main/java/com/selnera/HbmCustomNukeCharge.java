/*
 * Computes the explosive makeup of a custom nuke from the items in its inventory. calculate looks
 * up each stack's registry id in a fixed table and sums additive values per type. It then
 * multiplies each sum by that type's multipliers, clamps the results and applies tier thresholds.
 * The result is a Charge record. Charge derives the stage, blast radius and fallout from its seven
 * values and round-trips them through NBT for storage.
 */
package com.selnera;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class HbmCustomNukeCharge {
    /**
     * The ordinals serve as array indices in calculate. They also match the order of Charge's
     * first seven components, so reordering the constants would send values to the wrong fields.
     */
    public enum Type {
        TNT,
        NUKE,
        HYDRO,
        AMAT,
        DIRTY,
        SCHRAB,
        EUPH
    }

    /**
     * There is no dirty stage. The dirty value only feeds falloutAddition.
     */
    public enum Stage {
        EMPTY,
        TNT,
        NUCLEAR,
        HYDROGEN,
        ANTIMATTER,
        SCHRABIDIUM,
        EUPHEMIUM
    }

    /**
     * When multiplier is false, value is the amount added per item. When it is true, value is the
     * factor applied per item to that type's summed total.
     */
    private record Entry(Type type, float value, boolean multiplier) {
    }

    /**
     * Keys are full registry ids such as "minecraft:tnt". Map.ofEntries throws at class
     * initialization if the same key appears twice.
     */
    private static final Map<String, Entry> ENTRIES = Map.ofEntries(
        Map.entry("minecraft:gunpowder", new Entry(Type.TNT, 0.8F, false)),
        Map.entry("minecraft:tnt", new Entry(Type.TNT, 4.0F, false)),
        Map.entry("hbm:det_cord", new Entry(Type.TNT, 1.5F, false)),
        Map.entry("hbm:ingot_semtex", new Entry(Type.TNT, 8.0F, false)),
        Map.entry("hbm:det_charge", new Entry(Type.TNT, 15.0F, false)),
        Map.entry("hbm:red_barrel", new Entry(Type.TNT, 2.5F, false)),
        Map.entry("hbm:pink_barrel", new Entry(Type.TNT, 4.0F, false)),
        Map.entry("hbm:custom_tnt", new Entry(Type.TNT, 10.0F, false)),
        Map.entry("hbm:ingot_u233", new Entry(Type.NUKE, 15.0F, false)),
        Map.entry("hbm:ingot_u235", new Entry(Type.NUKE, 15.0F, false)),
        Map.entry("hbm:ingot_pu239", new Entry(Type.NUKE, 25.0F, false)),
        Map.entry("hbm:ingot_pu241", new Entry(Type.NUKE, 25.0F, false)),
        Map.entry("hbm:ingot_neptunium", new Entry(Type.NUKE, 30.0F, false)),
        Map.entry("hbm:nugget_u233", new Entry(Type.NUKE, 1.5F, false)),
        Map.entry("hbm:nugget_u235", new Entry(Type.NUKE, 1.5F, false)),
        Map.entry("hbm:nugget_pu239", new Entry(Type.NUKE, 2.5F, false)),
        Map.entry("hbm:nugget_pu241", new Entry(Type.NUKE, 2.5F, false)),
        Map.entry("hbm:nugget_neptunium", new Entry(Type.NUKE, 3.0F, false)),
        Map.entry("hbm:powder_neptunium", new Entry(Type.NUKE, 30.0F, false)),
        Map.entry("hbm:custom_nuke", new Entry(Type.NUKE, 30.0F, false)),
        Map.entry("hbm:cell_deuterium", new Entry(Type.HYDRO, 20.0F, false)),
        Map.entry("hbm:cell_tritium", new Entry(Type.HYDRO, 30.0F, false)),
        Map.entry("hbm:lithium", new Entry(Type.HYDRO, 20.0F, false)),
        Map.entry("hbm:custom_hydro", new Entry(Type.HYDRO, 30.0F, false)),
        Map.entry("hbm:cell_antimatter", new Entry(Type.AMAT, 5.0F, false)),
        Map.entry("hbm:custom_amat", new Entry(Type.AMAT, 15.0F, false)),
        Map.entry("hbm:egg_balefire_shard", new Entry(Type.AMAT, 15.0F, false)),
        Map.entry("hbm:egg_balefire", new Entry(Type.AMAT, 150.0F, false)),
        Map.entry("hbm:ingot_tungsten", new Entry(Type.DIRTY, 1.0F, false)),
        Map.entry("hbm:custom_dirty", new Entry(Type.DIRTY, 10.0F, false)),
        Map.entry("hbm:ingot_schrabidium", new Entry(Type.SCHRAB, 5.0F, false)),
        Map.entry("hbm:block_schrabidium", new Entry(Type.SCHRAB, 50.0F, false)),
        Map.entry("hbm:nugget_schrabidium", new Entry(Type.SCHRAB, 0.5F, false)),
        Map.entry("hbm:powder_schrabidium", new Entry(Type.SCHRAB, 5.0F, false)),
        Map.entry("hbm:cell_sas3", new Entry(Type.SCHRAB, 7.5F, false)),
        Map.entry("hbm:cell_anti_schrabidium", new Entry(Type.SCHRAB, 15.0F, false)),
        Map.entry("hbm:custom_schrab", new Entry(Type.SCHRAB, 15.0F, false)),
        Map.entry("hbm:nugget_euphemium", new Entry(Type.EUPH, 1.0F, false)),
        Map.entry("hbm:ingot_euphemium", new Entry(Type.EUPH, 1.0F, false)),
        Map.entry("minecraft:redstone", new Entry(Type.TNT, 1.05F, true)),
        Map.entry("minecraft:redstone_block", new Entry(Type.TNT, 1.5F, true)),
        Map.entry("hbm:ingot_uranium", new Entry(Type.NUKE, 1.05F, true)),
        Map.entry("hbm:ingot_plutonium", new Entry(Type.NUKE, 1.15F, true)),
        Map.entry("hbm:ingot_u238", new Entry(Type.NUKE, 1.1F, true)),
        Map.entry("hbm:ingot_pu238", new Entry(Type.NUKE, 1.15F, true)),
        Map.entry("hbm:nugget_uranium", new Entry(Type.NUKE, 1.005F, true)),
        Map.entry("hbm:nugget_plutonium", new Entry(Type.NUKE, 1.15F, true)),
        Map.entry("hbm:nugget_u238", new Entry(Type.NUKE, 1.01F, true)),
        Map.entry("hbm:nugget_pu238", new Entry(Type.NUKE, 1.015F, true)),
        Map.entry("hbm:powder_uranium", new Entry(Type.NUKE, 1.05F, true)),
        Map.entry("hbm:powder_plutonium", new Entry(Type.NUKE, 1.15F, true)),
        Map.entry("hbm:ingot_pu240", new Entry(Type.DIRTY, 1.05F, true)),
        Map.entry("hbm:nuclear_waste", new Entry(Type.DIRTY, 1.025F, true)),
        Map.entry("hbm:block_waste", new Entry(Type.DIRTY, 1.25F, true)),
        Map.entry("hbm:yellow_barrel", new Entry(Type.DIRTY, 1.2F, true))
    );

    /**
     * Every component except falling is the value left after the thresholds in calculate. falling
     * is true if any "hbm:custom_fall" item was present.
     */
    public record Charge(float tnt, float nuke, float hydro, float amat, float dirty, float schrab, float euph, boolean falling) {
        /**
         * The highest tier with a positive value decides the stage, whatever the lower tiers hold.
         * For example, schrab 5 with nuke 60 gives SCHRABIDIUM.
         */
        public Stage stage() {
            if (euph > 0.0F) return Stage.EUPHEMIUM;
            if (schrab > 0.0F) return Stage.SCHRABIDIUM;
            if (amat > 0.0F) return Stage.ANTIMATTER;
            if (hydro > 0.0F) return Stage.HYDROGEN;
            if (nuke > 0.0F) return Stage.NUCLEAR;
            return tnt > 0.0F ? Stage.TNT : Stage.EMPTY;
        }

        /**
         * Lower tiers add a fraction of their value. For example, nuke 50 and tnt 20 give 50 + 10
         * = 60, and the result is capped at 200.
         */
        public float nuclearRadius() {
            return nuke > 0.0F ? Math.min(nuke + tnt / 2.0F, 200.0F) : 0.0F;
        }

        /**
         * For example, hydro 20, nuke 100 and tnt 16 give 20 + 50 + 4 = 74, capped at 350.
         */
        public float hydrogenRadius() {
            return hydro > 0.0F ? Math.min(hydro + nuke / 2.0F + tnt / 4.0F, 350.0F) : 0.0F;
        }

        public float antimatterRadius() {
            return amat > 0.0F ? Math.min(amat + hydro / 2.0F + nuke / 4.0F + tnt / 8.0F, 350.0F) : 0.0F;
        }

        public float schrabidiumRadius() {
            // Each lower tier counts at half the weight of the tier above it, down to tnt at one
            // sixteenth, and the total is capped at 250.
            return schrab > 0.0F ? Math.min(schrab + amat / 2.0F + hydro / 4.0F + nuke / 8.0F + tnt / 16.0F, 250.0F) : 0.0F;
        }

        public float radius() {
            // Each stage uses only its own formula. A TNT charge is capped at 150, and euphemium
            // is a fixed 150 however much was loaded.
            return switch (stage()) {
                case TNT -> Math.min(tnt, 150.0F);
                case NUCLEAR -> nuclearRadius();
                case HYDROGEN -> hydrogenRadius();
                case ANTIMATTER -> antimatterRadius();
                case SCHRABIDIUM -> schrabidiumRadius();
                case EUPHEMIUM -> 150.0F;
                case EMPTY -> 0.0F;
            };
        }

        public int falloutAddition() {
            // Dirty is capped at 100, quartered for hydrogen stages, then truncated. For example,
            // dirty 30 on a hydrogen charge gives 7.5, which becomes 7.
            return (int)(Math.min(dirty, 100.0F) * (stage() == Stage.HYDROGEN ? 0.25F : 1.0F));
        }

        public boolean supported() {
            // These are the two stages that HbmCustomNukeBlast.start rejects.
            return stage() != Stage.ANTIMATTER && stage() != Stage.EUPHEMIUM;
        }

        /**
         * The keys written here must match the ones read in load.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putFloat("Tnt", tnt);
            tag.putFloat("Nuke", nuke);
            tag.putFloat("Hydro", hydro);
            tag.putFloat("Amat", amat);
            tag.putFloat("Dirty", dirty);
            tag.putFloat("Schrab", schrab);
            tag.putFloat("Euph", euph);
            tag.putBoolean("Falling", falling);
            return tag;
        }

        /**
         * A missing key reads as 0 or false, so an empty tag loads as an EMPTY charge. The float
         * values are passed through safe, but falling is taken as stored.
         */
        public static Charge load(CompoundTag tag) {
            return new Charge(safe(tag.getFloat("Tnt")), safe(tag.getFloat("Nuke")), safe(tag.getFloat("Hydro")), safe(tag.getFloat("Amat")),
                safe(tag.getFloat("Dirty")), safe(tag.getFloat("Schrab")), safe(tag.getFloat("Euph")), tag.getBoolean("Falling"));
        }
    }

    private HbmCustomNukeCharge() {
    }

    /**
     * NaN and negative values become 0, and +Infinity becomes Float.MAX_VALUE. For example, -3
     * becomes 0 and 12.5 stays 12.5.
     */
    private static float safe(float value) {
        return Float.isNaN(value) || value < 0.0F ? 0.0F : Math.min(value, Float.MAX_VALUE);
    }

    /**
     * Returns true for non-empty stacks whose item is in the table or is "hbm:custom_fall". The
     * latter sets a flag but adds no value.
     */
    public static boolean contributes(ItemStack stack) {
        return !stack.isEmpty()
            && (ENTRIES.containsKey(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                || BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals("hbm:custom_fall"));
    }

    public static Charge calculate(Container inventory) {
        // Additive totals, indexed by Type ordinal.
        float[] add = new float[7];
        // Each factor starts at 1, so a type with no multiplier items keeps its plain sum.
        float[] mult = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
        boolean falling = false;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            String key = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // The fall item has no table entry, so after setting the flag the loop moves on at the
            // null check.
            falling |= key.equals("hbm:custom_fall");
            Entry entry = ENTRIES.get(key);
            if (entry == null) {
                continue;
            }
            int type = entry.type().ordinal();
            if (entry.multiplier()) {
                // The factor applies once per item, so a stack of 4 redstone multiplies by 1.05 to
                // the 4th, the same as four separate stacks.
                mult[type] *= (float) Math.pow(entry.value(), stack.getCount());
            } else {
                // For example, a stack of 3 TNT adds 3 × 4.0 = 12 to the TNT total.
                add[type] += entry.value() * stack.getCount();
            }
        }
        // Multipliers scale the total from all slots, so slot order does not matter. safe catches
        // overflow. A factor that overflows to infinity times a zero sum gives NaN, which becomes
        // 0, while an infinite product becomes Float.MAX_VALUE.
        for (int i = 0; i < add.length; i++) {
            add[i] = safe(add[i] * mult[i]);
        }
        // The thresholds run in this order so that later checks see the already-gated nuke value.
        // For example, tnt 12, nuke 200 and hydro 30 first zero nuke, and then hydro is zeroed too
        // because nuke is now below 100.
        if (add[Type.TNT.ordinal()] < 16.0F) {
            add[Type.NUKE.ordinal()] = 0.0F;
        }
        if (add[Type.NUKE.ordinal()] < 100.0F) {
            add[Type.HYDRO.ordinal()] = 0.0F;
        }
        if (add[Type.NUKE.ordinal()] < 50.0F) {
            add[Type.AMAT.ordinal()] = 0.0F;
            add[Type.SCHRAB.ordinal()] = 0.0F;
        }
        // Euphemium needs schrabidium to survive the checks above. Dirty is never gated.
        if (add[Type.SCHRAB.ordinal()] == 0.0F) {
            add[Type.EUPH.ordinal()] = 0.0F;
        }
        // The argument order follows the Type ordinals.
        return new Charge(add[0], add[1], add[2], add[3], add[4], add[5], add[6], falling);
    }
}
