/*
 * Registers the mod's world-generation features by emitting configured-feature and placed-feature
 * JSON through Features, and then attaching lists of placed ids to biome sets through
 * BiomeModifiers.addFeatures under a named generation step. declare() is the single entry point
 * and runs once: biome tags, then terrain, strata, overworld, nether and end ores, bedrock
 * deposits, and last the surface features. Most helpers register a configured feature and a placed
 * feature under the same name. The placed feature's modifiers put the config gates first, then any
 * count or rarity, spread, height and biome filter. Each helper returns the "hbm:" placed id so
 * the caller can collect it into the list for a biome modifier.
 */
package com.selnera.world.gen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.BiomeModifiers;
import dev.golem.core.dejson.Features;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares the mod's worldgen placement through the Golem world-gen layer. Counts, chances and
 * enable switches read an {@code hbm:config} reference that maps to a {@link WorldgenKeys} entry.
 */
public final class ModBiomeModifiers {

    /**
     * Namespace passed to every Features and BiomeModifiers call; ids elsewhere are built with a
     * literal "hbm:" prefix, so they only line up with what is registered while this stays "hbm".
     */
    private static final String NS = "hbm";

    static final int FILES_REPLACED = 18;

    /**
     * Set before any registration work starts, so a second call to declare() returns at once even
     * if the first call threw partway through.
     */
    private static boolean declared;

    private ModBiomeModifiers() {}

    public static void declare() {
        // Only declare once.
        if (declared) {
            return;
        }
        declared = true;
        // Biome tags go first, because later modifiers refer to them as "#hbm:has_feature/...".
        biomeTags();

        List<String> t = new ArrayList<>();
        // The crater is gated by two switch-mode references, one on the hotspot key and one on the
        // hotspot rate key.
        t.add(once("sellafield_crater", "sellafield_crater",
                cfgSwitch(WorldgenKeys.RAD_HOTSPOT), cfgSwitch(WorldgenKeys.RAD_HOTSPOT_RATE)));
        t.add(once("oil_bubble", "oil_bubble", cfgSwitch(WorldgenKeys.OIL)));
        t.add(once("bedrock_oil", "bedrock_oil", cfgSwitch(WorldgenKeys.BEDROCK_OIL)));
        // No gates are given, so once() places this feature with an empty modifier array.
        t.add(once("oil_sand_bubble", "oil_sand_bubble"));
        BiomeModifiers.addFeatures(NS, "terrain", "#minecraft:is_overworld", t, "raw_generation");

        BiomeModifiers.addFeatures(
                NS,
                "strata",
                "#minecraft:is_overworld",
                List.of(
                        once("schist_stratum", "schist_stratum"),
                        once("ore_caves", "ore_caves"),
                        once("ore_layers", "ore_layers")),
                "local_modifications");

        BiomeModifiers.addFeatures(NS, "overworld_ores", "#minecraft:is_overworld", overworldOres(), "underground_ores");

        BiomeModifiers.addFeatures(NS, "nether_ores", "#minecraft:is_nether", netherOres(), "underground_ores");

        // Through vein(), minY 0 and maxY 127 give a placement range of absolute Y 0 to 0 + 127 -
        // 1 = 126, restricted to end stone.
        String tikite = vein(
                "ore_tikite",
                "hbm:ore_tikite",
                List.of(cfgSwitch(WorldgenKeys.END_ORES)),
                cfgCount(WorldgenKeys.END_TIKITE, 1),
                6,
                0,
                127,
                blockHost("minecraft:end_stone"));
        BiomeModifiers.addFeatures(NS, "end_ores", "#minecraft:is_end", List.of(tikite), "underground_ores");

        String deposits = "#" + NS + ":has_feature/bedrock_deposits"; // biome tag used to route bedrock deposits
        // Both ids are placed features already registered earlier in this call: hbm:bedrock_oil by
        // once() in the terrain list, and hbm:bedrock_ore in overworldOres(). Here they are
        // attached again under a second biome modifier that takes the deposit tag together with
        // the overworld tag.
        BiomeModifiers.addFeatures(NS, "bedrock_deposits_oil", deposits, "#minecraft:is_overworld", List.of("hbm:bedrock_oil"), "raw_generation");
        BiomeModifiers.addFeatures(NS, "bedrock_deposits_ore", deposits, "#minecraft:is_overworld", List.of("hbm:bedrock_ore"), "underground_ores");

        surface();
    }

    /**
     * Returns a fresh tag-match object on each call; it targets the overworld base stone tag.
     */
    private static JsonObject stoneHost() {
        return Features.tagMatch("minecraft:base_stone_overworld");
    }

    private static JsonObject blockHost(String block) {
        return Features.blockMatch(block);
    }

    private static List<String> overworldOres() {
        List<String> t = new ArrayList<>();
        JsonObject stone = stoneHost();
        JsonObject gneiss = blockHost("hbm:stone_gneiss");
        // vein() treats its last int pair as a start and a span, not a top: minY 30 with 10 gives
        // 30..39. A null count adds no count modifier, so only the chance gate limits these
        // bubbles.
        t.add(vein("gas_bubble_flammable", "hbm:gas_flammable", List.of(cfgChance(WorldgenKeys.GAS_BUBBLE)), null, 32, 30, 10, stone));
        t.add(vein("gas_bubble_explosive",  "hbm:gas_explosive", List.of(cfgChance(WorldgenKeys.EXPLOSIVE_BUBBLE)), null, 32, 30, 10, stone));
        t.add(vein("ore_alexandrite", "hbm:ore_alexandrite", List.of(cfgChance(WorldgenKeys.ALEXANDRITE)), null, 3, 10, 5, stone));
        // One shared gate list, reused by every placed feature below that takes it. The placement
        // helpers copy it before appending, so it is never modified.
        List<JsonObject> on = List.of(cfgSwitch(WorldgenKeys.OVERWORLD_ORES));
        // Non-nether depth deposits keep their name unchanged. They are placed with a rarity of 24
        // and a fill of 0.6, at 0..2 blocks above the world bottom.
        t.add(depth("cluster_depth_iron",     24, 0.6, false, false, on));
        t.add(depth("cluster_depth_titanium", 32, 0.6, false, false, on));
        t.add(depth("cluster_depth_tungsten", 32, 0.6, false, false, on));
        t.add(depth("ore_depth_cinnabar",  16, 0.8, false, false, on));
        t.add(depth("ore_depth_zirconium", 16, 0.8, false, false, on));
        t.add(depth("ore_depth_borax",     16, 0.8, false, false, on));
        // Iron and gold in gneiss use a fixed count of 25 and 10, while the gneiss veins below
        // them read their counts from config.
        t.add(vein("ore_gneiss_iron",     "hbm:ore_gneiss_iron",     on, Features.count(25), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_gold",     "hbm:ore_gneiss_gold",     on, Features.count(10), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_uranium",  "hbm:ore_gneiss_uranium",  on, cfgCount(WorldgenKeys.URANIUM, 3), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_copper",   "hbm:ore_gneiss_copper",   on, cfgCount(WorldgenKeys.COPPER, 3), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_asbestos", "hbm:ore_gneiss_asbestos", on, cfgCount(WorldgenKeys.ASBESTOS, 3), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_lithium",  "hbm:ore_gneiss_lithium",  on, cfgCount(WorldgenKeys.LITHIUM, 1), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_rare",     "hbm:ore_gneiss_rare",     on, cfgCount(WorldgenKeys.RARE_EARTH, 1), 6, 30, 10, gneiss));
        t.add(vein("ore_gneiss_gas",      "hbm:ore_gneiss_gas",      on, cfgCount(WorldgenKeys.GAS_SHALE, 3), 10, 30, 10, gneiss));
        // Uranium gets a top of 5 + 20 - 1 = 24. This yields hbm:ore_uranium at absolute Y 5..24
        // and hbm:ore_uranium_deepslate at 5..24 above the bottom, and both share one configured
        // feature that carries both targets.
        twinVein(t, "ore_uranium",    on, cfgCount(WorldgenKeys.URANIUM, 1), 5, 5, 20);
        twinVein(t, "ore_thorium",    on, cfgCount(WorldgenKeys.THORIUM, 1), 5, 5, 25);
        twinVein(t, "ore_titanium",   on, cfgCount(WorldgenKeys.TITANIUM, 1), 6, 5, 30);
        twinVein(t, "ore_sulfur",     on, cfgCount(WorldgenKeys.SULFUR, 1), 8, 5, 30);
        twinVein(t, "ore_aluminium",  on, cfgCount(WorldgenKeys.ALUMINIUM, 1), 6, 5, 40);
        twinVein(t, "ore_fluorite",   on, cfgCount(WorldgenKeys.FLUORITE, 1), 4, 5, 45);
        twinVein(t, "ore_niter",      on, cfgCount(WorldgenKeys.NITER, 1), 6, 5, 30);
        twinVein(t, "ore_tungsten",   on, cfgCount(WorldgenKeys.TUNGSTEN, 1), 8, 5, 30);
        twinVein(t, "ore_lead",       on, cfgCount(WorldgenKeys.LEAD, 1), 9, 5, 30);
        twinVein(t, "ore_beryllium",  on, cfgCount(WorldgenKeys.BERYLLIUM, 1), 4, 5, 30);
        twinVein(t, "ore_rare",       on, cfgCount(WorldgenKeys.RARE_EARTH, 1), 5, 5, 20);
        // Lignite spans 35 + 25 - 1 = 59, so its stone placement runs from absolute Y 35 to 59.
        twinVein(t, "ore_lignite",    on, cfgCount(WorldgenKeys.LIGNITE, 1), 24, 35, 25);
        twinVein(t, "ore_asbestos",   on, cfgCount(WorldgenKeys.ASBESTOS, 1), 4, 16, 16);
        twinVein(t, "ore_cinnabar",   on, cfgCount(WorldgenKeys.CINNABAR, 1), 4, 8, 16);
        // Cobalt is the narrowest twin vein: 4 + 8 - 1 = 11, so Y 4..11.
        twinVein(t, "ore_cobalt",     on, cfgCount(WorldgenKeys.COBALT, 1), 4, 4, 8);
        t.add(vein("cluster_iron",     "hbm:cluster_iron",     on, cfgCount(WorldgenKeys.IRON_CLUSTER, 1), 6, 15, 45, stone));
        t.add(vein("cluster_titanium", "hbm:cluster_titanium", on, cfgCount(WorldgenKeys.TITANIUM_CLUSTER, 1), 6, 15, 30, stone));
        t.add(vein("cluster_aluminium","hbm:cluster_aluminium",on, cfgCount(WorldgenKeys.ALUMINIUM_CLUSTER, 1), 6, 15, 35, stone));
        t.add(vein("cluster_copper",   "hbm:cluster_copper",   on, cfgCount(WorldgenKeys.COPPER_CLUSTER, 1), 6, 15, 20, stone));
        // Limestone replaces the overworld stone tag in 16-block veins from Y 25 to 25 + 30 - 1 =
        // 54.
        t.add(vein("limestone", "hbm:stone_resource_limestone", on, cfgCount(WorldgenKeys.LIMESTONE, 1), 16, 25, 30, stone));

        // Bedrock ore is its own rarity-gated feature.
        Features.configured(NS, "bedrock_ore", "hbm:bedrock_ore", null);
        // placed() adds no spread or height modifier here, only the gate, a rarity of 10 and the
        // biome filter.
        placed("bedrock_ore", on, Features.rarity(10), Features.biome());
        t.add("hbm:bedrock_ore");

        // Coltan: gated by both the overworld ore switch and its own spawn switch.
        twinVein(t, "ore_coltan", List.of(cfgSwitch(WorldgenKeys.OVERWORLD_ORES), cfgSwitch(WorldgenKeys.COLTAN_SPAWN)),
                cfgCount(WorldgenKeys.COLTAN_RATE, 1), 4, 15, 40);
        // Coltan deposit and australium, each a single gated feature.
        t.add(once("coltan_deposit", "coltan_deposit", cfgSwitch(WorldgenKeys.OVERWORLD_ORES)));
        t.add(once("australium", "australium", cfgSwitch(WorldgenKeys.OVERWORLD_ORES)));

        // Keyhole: a 1-in-4 roll that replaces a single stone or deepslate block between Y 6 and 18
        // with hbm:stone_keyhole.
        JsonObject ko = new JsonObject();
        JsonArray kt = new JsonArray();
        // Each host block gets its own target entry with the same replacement state, stone first
        // and deepslate second.
        for (String host : new String[]{"minecraft:stone", "minecraft:deepslate"}) {
            JsonObject entry = new JsonObject();
            entry.add("target", Features.blockMatch(host));
            entry.add("state", Features.state("hbm:stone_keyhole"));
            kt.add(entry);
        }
        ko.add("targets", kt);
        Features.configured(NS, "stone_keyhole", "minecraft:replace_single_block", ko);
        // Unlike the other overworld ores, the keyhole is placed with no config gate. Its height
        // range is given directly as absolute Y 6..18 rather than through the start-and-span
        // formula.
        Features.placed(NS, "stone_keyhole", "hbm:stone_keyhole", new JsonObject[]{
                Features.rarity(4), Features.inSquare(),
                Features.uniformHeight(Features.absolute(6), Features.absolute(18)), Features.biome()
        });
        t.add("hbm:stone_keyhole");
        return t;
    }

    private static List<String> netherOres() {
        List<String> t = new ArrayList<>();
        // The shared nether gate list; the plutonium vein builds its own two-gate list instead.
        List<JsonObject> on = List.of(cfgSwitch(WorldgenKeys.NETHER_ORES));
        JsonObject rack = blockHost("minecraft:netherrack");
        t.add(vein("ore_nether_uranium",    "hbm:ore_nether_uranium",    on, cfgCount(WorldgenKeys.NETHER_URANIUM, 1),    6, 0, 127, rack));
        t.add(vein("ore_nether_tungsten",   "hbm:ore_nether_tungsten",   on, cfgCount(WorldgenKeys.NETHER_TUNGSTEN, 1),   10, 0, 127, rack));
        t.add(vein("ore_nether_sulfur",     "hbm:ore_nether_sulfur",     on, cfgCount(WorldgenKeys.NETHER_SULFUR, 1),     12, 0, 127, rack));
        t.add(vein("ore_nether_fire",       "hbm:ore_nether_fire",       on, cfgCount(WorldgenKeys.NETHER_PHOSPHORUS, 1), 6, 0, 127, rack));
        // Coal spans 16 + 96 - 1 = 111, so it places at absolute Y 16..111.
        t.add(vein("ore_nether_coal",       "hbm:ore_nether_coal",       on, cfgCount(WorldgenKeys.NETHER_COAL, 1),       32, 16, 96, rack));
        // Here 100 is the start and 26 the span: 100 + 26 - 1 = 125, so cobalt stays in Y
        // 100..125.
        t.add(vein("ore_nether_cobalt",     "hbm:ore_nether_cobalt",     on, cfgCount(WorldgenKeys.NETHER_COBALT, 1),     6, 100, 26, rack));
        t.add(vein("ore_nether_plutonium",  "hbm:ore_nether_plutonium",  List.of(cfgSwitch(WorldgenKeys.NETHER_ORES), cfgSwitch(WorldgenKeys.PLUTONIUM_ORE)), cfgCount(WorldgenKeys.NETHER_PLUTONIUM, 1), 4, 0, 127, rack));
        // Nether bedrock ore: same placement as the overworld one.
        Features.configured(NS, "bedrock_ore_nether", "hbm:bedrock_ore_nether", null);
        // The nether bedrock ore has the same gate-rarity-biome chain as the overworld one, but
        // reads the nether switch.
        placed("bedrock_ore_nether", on, Features.rarity(10), Features.biome());
        t.add("hbm:bedrock_ore_nether");
        // The same block name yields two ids, hbm:ore_depth_nether_neodymium_floor and
        // hbm:ore_depth_nether_neodymium_roof, because depth() appends a suffix whenever nether is
        // true.
        t.add(depth("ore_depth_nether_neodymium", 16, 0.6, true, false, on)); // floor of the nether
        t.add(depth("ore_depth_nether_neodymium", 16, 0.6, true, true, on));  // roof of the nether
        // Crust columns: smoldering ore and nether geysers.
        t.add(crust("nether_smoldering", "hbm:ore_nether_smoldering", 30));
        t.add(crust("geysir_nether",     "hbm:geysir_nether", 1));
        return t;
    }

    /** configured + placed for a {@code hbm:legacy_ore} vein; returns the placed id for the biome category. */
    private static String vein(String name, String block, List<JsonObject> enableGates, JsonObject count,
                               int size, int minY, int maxY, JsonObject host) {
        // The ore config is built from the host match, the block state and the vein size, under
        // the hbm:legacy_ore feature type.
        Features.configured(NS, name, "hbm:legacy_ore",
                Features.ore(host, Features.state(block), size));
        // Math.max keeps the span at least 1: maxY 0 gives rangeTop equal to minY, a one-layer
        // range, instead of a top below the bottom.
        int rangeTop = minY + Math.max(maxY, 1) - 1;
        return placedVein(name, name, enableGates, count, Features.absolute(minY), Features.absolute(rangeTop));
    }

    /**
     * One configured vein with a deepslate and a stone target, placed twice: once at absolute Y and
     * once as a {@code _deepslate} feature at the same offsets above the bottom.
     */
    private static void twinVein(List<String> t, String name, List<JsonObject> enable, JsonObject count,
                                 int size, int minY, int maxY) {
        // Features.ore is expected to return an object with a "targets" array. The deepslate
        // target comes first, and then the first target of a second stone-hosted ore config is
        // moved into that array.
        JsonObject targets = Features.ore(Features.tagMatch("minecraft:deepslate_ore_replaceables"),
                Features.state("hbm:" + name + "_deepslate"), size);
        // Append the stone target after the deepslate one.
        targets.getAsJsonArray("targets").add(
                Features.ore(stoneHost(), Features.state("hbm:" + name), size).getAsJsonArray("targets").get(0));
        Features.configured(NS, name, "hbm:legacy_ore", targets);
        // This uses the same start-and-span formula as vein(), so both placements cover the same
        // number of layers.
        int top = minY + Math.max(maxY, 1) - 1;
        t.add(placedVein(name, name, enable, count, Features.absolute(minY), Features.absolute(top)));
        // The deepslate placement has its own placed name but points at the shared configured
        // name. It measures its range from the world bottom instead of from absolute Y 0.
        t.add(placedVein(name + "_deepslate", name, enable, count,
                Features.aboveBottom(minY), Features.aboveBottom(top)));
    }

    private static String placedVein(String placedName, String configuredName, List<JsonObject> enableGates,
                                     JsonObject count, JsonObject yLo, JsonObject yHi) {
        // The gates are copied into a new list, because callers pass immutable List.of lists, and
        // adding to those would throw.
        List<JsonObject> mods = new ArrayList<>(enableGates);
        // The order is gates, optional count, spread, height and biome filter; a null count leaves
        // the count step out.
        if (count != null) mods.add(count);
        mods.add(Features.inSquare());
        mods.add(Features.uniformHeight(yLo, yHi));
        mods.add(Features.biome());
        Features.placed(NS, placedName, "hbm:" + configuredName, mods.toArray(new JsonObject[0]));
        // Returns the placed id, which callers add to a biome modifier's feature list.
        return "hbm:" + placedName;
    }

    /**
     * Copies the gates and then appends the remaining modifiers in the given order. No spread or
     * height is added here, so callers must pass them if they want them.
     */
    private static void placed(String name, List<JsonObject> enableGates, JsonObject... rest) {
        List<JsonObject> mods = new ArrayList<>(enableGates);
        mods.addAll(List.of(rest));
        Features.placed(NS, name, "hbm:" + name, mods.toArray(new JsonObject[0]));
    }

    // Reference to a {@link WorldgenKeys} value: { "type": "hbm:config", key, mode, multiplier? }.
    // mode: count | chance | switch. Fails fast on a key with no binding.
    static JsonObject cfg(String key, String mode, int multiplier) {
        // The key is checked when the reference is built, so an unbound key aborts declare()
        // partway through, with the declared flag already set.
        if (WorldgenKeys.get(key) == null)
            throw new IllegalStateException("no WorldgenKeys binding for " + key);
        JsonObject o = new JsonObject();
        o.addProperty("type", "hbm:config");
        o.addProperty("key", key);
        o.addProperty("mode", mode);
        // A multiplier of 1 is left out. For example, cfgCount(URANIUM, 3) yields type, key, mode
        // "count" and multiplier 3, while cfgChance and cfgSwitch never write a multiplier.
        if (multiplier != 1) o.addProperty("multiplier", multiplier);
        return o;
    }
    /**
     * In count mode the config value is used as a count. Chance and switch modes always use
     * multiplier 1.
     */
    static JsonObject cfgCount(String key, int multiplier) { return cfg(key, "count", multiplier); }
    static JsonObject cfgChance(String key) { return cfg(key, "chance", 1); }
    static JsonObject cfgSwitch(String key) { return cfg(key, "switch", 1); }

    // Depth deposit just above the bottom, or in the nether at the floor or the roof.
    private static String depth(String block, int chance, double fill, boolean nether,
                                boolean roof, List<JsonObject> enableGates) {
        // For example, "ore_depth_cinnabar" stays as it is, while a nether block with roof true
        // becomes "<block>_roof".
        String name = block + (nether ? (roof ? "_roof" : "_floor") : "");
        JsonObject cfg = new JsonObject();
        cfg.add("ore", Features.state("hbm:" + block));
        cfg.add("filler", Features.state(nether ? "hbm:stone_depth_nether" : "hbm:stone_depth"));
        cfg.add("host", Features.state(nether ? "minecraft:netherrack" : "minecraft:stone"));
        // Nether deposits use size 7 with netherrack as host and the nether filler; overworld
        // deposits use size 5 with stone.
        cfg.addProperty("size", nether ? 7 : 5);
        cfg.addProperty("fill", fill);
        Features.configured(NS, name, "hbm:depth_deposit", cfg);
        // The roof placement uses absolute Y 125..127. Every other case, including the nether
        // floor, uses 0..2 above the bottom.
        placed(name, enableGates, Features.rarity(chance), Features.inSquare(),
                roof ? Features.uniformHeight(Features.absolute(125), Features.absolute(127))
                     : Features.uniformHeight(Features.aboveBottom(0), Features.aboveBottom(2)),
                Features.biome());
        return "hbm:" + name;
    }

    // Crust column: optional count, in square, Y 16..111, biome.
    private static String crust(String name, String block, int rolls) {
        Features.configured(NS, name, "hbm:crust_column", Features.blockState(Features.state(block)));
        List<JsonObject> mods = new ArrayList<>();
        // Only roll counts above 1 add a count modifier, so a value of 1 or less places the column
        // with no count step.
        if (rolls > 1) mods.add(Features.count(rolls));
        mods.add(Features.inSquare());
        mods.add(Features.uniformHeight(Features.absolute(16), Features.absolute(111)));
        mods.add(Features.biome());
        Features.placed(NS, name, "hbm:" + name, mods.toArray(new JsonObject[0]));
        return "hbm:" + name;
    }

    // Configured + placed feature whose only placement modifiers are the given gates.
    private static String once(String name, String featureType, JsonObject... gates) {
        // The configured feature is named after name but typed hbm:featureType with no config. The
        // placed feature then refers to it as hbm:name.
        Features.configured(NS, name, "hbm:" + featureType, null);
        // The gates are the only modifiers, so no spread, height or biome filter is added unless
        // the feature type handles them itself.
        Features.placed(NS, name, "hbm:" + name, gates);
        return "hbm:" + name;
    }

    // Host-biome tags. foxglove/nightshade list forest biomes and the Pale Garden as the second list.
    private static void biomeTags() {
        // Each tag gets two biome arrays. Foxglove lists five forest biomes in the first array,
        // and both tags put the pale garden in the second.
        Features.biomeTag(NS, "has_feature/foxglove",
                new String[]{"minecraft:forest", "minecraft:flower_forest", "minecraft:birch_forest",
                        "minecraft:old_growth_birch_forest", "minecraft:dark_forest"},
                new String[]{"minecraft:pale_garden"});
        Features.biomeTag(NS, "has_feature/nightshade",
                new String[]{"minecraft:dark_forest"}, new String[]{"minecraft:pale_garden"});
        // Tag for bedrock oil/ore deposits, built from the TFC biome list.
        Features.biomeTag(NS, "has_feature/bedrock_deposits", new String[0], TFC_BIOMES);
    }

    // TerraFirmaCraft biome ids.
    private static final String[] TFC_BIOMES = new String[]{
            "tfc:active_shield_volcano", "tfc:ancient_shield_volcano", "tfc:badlands", "tfc:burren_badlands",
            "tfc:burren_badlands_tall", "tfc:burren_plains", "tfc:burren_plateau", "tfc:burren_roche_moutonee",
            "tfc:buttes", "tfc:canyons", "tfc:cenote_canyons", "tfc:cenote_highlands", "tfc:cenote_hills",
            "tfc:cenote_plains", "tfc:cenote_plateau", "tfc:cenote_rolling_hills", "tfc:coastal_dunes",
            "tfc:collisional_mountains", "tfc:deep_ocean", "tfc:deep_ocean_atolls", "tfc:deep_ocean_trench",
            "tfc:doline_canyons", "tfc:doline_highlands", "tfc:doline_hills", "tfc:doline_plains",
            "tfc:doline_plateau", "tfc:doline_rolling_hills", "tfc:dormant_shield_volcano", "tfc:drumlins",
            "tfc:dune_sea", "tfc:embayments", "tfc:extinct_shield_volcano", "tfc:extreme_doline_mountains",
            "tfc:extreme_doline_plateau", "tfc:glacially_carved_mountains", "tfc:glacially_carved_oceanic_mountains",
            "tfc:glacially_carved_volcanic_mountains", "tfc:glacially_carved_volcanic_oceanic_mountains",
            "tfc:glaciated_mountains", "tfc:glaciated_oceanic_mountains", "tfc:glaciated_shield_volcano",
            "tfc:glaciated_volcanic_mountains", "tfc:glaciated_volcanic_oceanic_mountains", "tfc:grassy_dunes",
            "tfc:guano_island", "tfc:highlands", "tfc:hills", "tfc:hoodoos", "tfc:ice_sheet",
            "tfc:ice_sheet_edge", "tfc:ice_sheet_mountains", "tfc:ice_sheet_mountains_edge", "tfc:ice_sheet_oceanic",
            "tfc:ice_sheet_oceanic_mountains", "tfc:ice_sheet_oceanic_mountains_edge", "tfc:ice_sheet_shield_volcano",
            "tfc:ice_sheet_shore", "tfc:ice_sheet_tuyas", "tfc:ice_sheet_tuyas_edge", "tfc:ice_sheet_volcanic_mountains",
            "tfc:ice_sheet_volcanic_oceanic_mountains", "tfc:inverted_badlands", "tfc:inverted_patterned_ground",
            "tfc:knob_and_kettle", "tfc:lake", "tfc:low_canyons", "tfc:lowlands", "tfc:meltwater_lake",
            "tfc:mesas", "tfc:mountain_lake", "tfc:mountains", "tfc:mud_flats", "tfc:ocean", "tfc:ocean_atolls",
            "tfc:ocean_reef", "tfc:ocean_ridge", "tfc:oceanic_mountain_lake", "tfc:oceanic_mountains",
            "tfc:oceanic_volcanic_arc", "tfc:old_mountain_lake", "tfc:old_mountains", "tfc:old_shield_volcano_shore",
            "tfc:patterned_ground", "tfc:plains", "tfc:plateau", "tfc:plateau_lake", "tfc:plateau_wide",
            "tfc:rift_lake", "tfc:rift_valley", "tfc:river", "tfc:river_valley", "tfc:rocky_plateau",
            "tfc:rocky_shores", "tfc:rolling_hills", "tfc:salt_flats", "tfc:salt_marsh", "tfc:sea_stacks",
            "tfc:setback_cliffs", "tfc:shield_volcano_shore", "tfc:shilin_canyons", "tfc:shilin_highlands",
            "tfc:shilin_hills", "tfc:shilin_plains", "tfc:shilin_plateau", "tfc:shore", "tfc:stair_step_canyons",
            "tfc:stone_circles", "tfc:subglacial_lake", "tfc:sunken_shield_volcano", "tfc:terrace_lower",
            "tfc:terrace_upper", "tfc:tidal_flats", "tfc:tower_karst_bay", "tfc:tower_karst_canyons",
            "tfc:tower_karst_highlands", "tfc:tower_karst_hills", "tfc:tower_karst_lake", "tfc:tower_karst_plains",
            "tfc:tuyas", "tfc:volcanic_island", "tfc:volcanic_mountain_islands", "tfc:volcanic_mountain_lake",
            "tfc:volcanic_mountains", "tfc:volcanic_oceanic_mountain_lake", "tfc:volcanic_oceanic_mountains",
            "tfc:whorled_canyons"
    };

    /**
     * Declares the flower, plant and surface structure features and their biome modifiers.
     */
    private static void surface() {
        // Shared surface placement: inSquare + heightmap(MOTION_BLOCKING) + biome.
        JsonObject[] surface = new JsonObject[]{
                Features.inSquare(), Features.heightmap("MOTION_BLOCKING"), Features.biome()};
        // The flowers() count argument is used as a rarity, so foxglove gets rarity(16) and weed
        // gets rarity(64).
        flowers("foxglove",     "hbm:plant_flower_foxglove",  16, "#hbm:has_feature/foxglove", surface);
        flowers("nightshade",   "hbm:plant_flower_nightshade", 8, "#hbm:has_feature/nightshade", surface);
        flowers("tobacco",      "hbm:plant_flower_tobacco",   8, "#minecraft:is_jungle", surface);
        flowers("weed",         "hbm:plant_flower_weed",      64, "#minecraft:is_overworld", surface);
        // Reeds share one block but get two feature names, so river biomes and beach biomes each
        // have their own rarity.
        flowers("reeds_river",  "hbm:plant_reeds", 4, "#minecraft:is_river", surface);
        flowers("reeds_beach",  "hbm:plant_reeds", 8, "#minecraft:is_beach", surface);
        // Glyphid hive and fallen meteorite, config-gated, in vegetal_decoration.
        List<String> o = new ArrayList<>();
        // Hives need both the hive switch and the spawn chance, followed by the shared surface
        // modifiers. The meteorite has only a chance gate.
        o.add(gated("glyphid_hive", "glyphid_hive", List.of(cfgSwitch(WorldgenKeys.HIVES), cfgChance(WorldgenKeys.HIVE_SPAWN)), surface));
        o.add(gated("fallen_meteorite", "fallen_meteorite", List.of(cfgChance(WorldgenKeys.METEORITE)), surface));
        BiomeModifiers.addFeatures(NS, "surface", "#minecraft:is_overworld", o, "vegetal_decoration");
        // The chlorine geyser targets the plains biome id itself rather than a tag.
        BiomeModifiers.addFeatures(NS, "geyser_chlorine", "minecraft:plains",
                List.of(gated("geyser_chlorine", "geyser_chlorine", List.of(cfgChance(WorldgenKeys.GEYSER_CHLORINE)), surface)),
                "vegetal_decoration");
        // Pink tree (1-in-1000 chance): its own placed feature.
        Features.configured(NS, "pink_tree", "hbm:pink_tree", null);
        // The pink tree has no heightmap modifier, unlike the shared surface modifiers.
        Features.placed(NS, "pink_tree", "hbm:pink_tree", new JsonObject[]{
                Features.rarity(1000), Features.inSquare(), Features.biome()});
        BiomeModifiers.addFeatures(NS, "pink_tree", "#minecraft:is_overworld", List.of("hbm:pink_tree"), "top_layer_modification");

        // Impact aftermath surface feature.
        BiomeModifiers.addFeatures(NS, "impact_aftermath", "#minecraft:is_overworld",
                List.of(once("impact_aftermath", "impact_aftermath")), "top_layer_modification");
    }

    // legacy_flowers block feature: configured + rarity-gated placed + a vegetal_decoration addFeatures.
    private static void flowers(String name, String block, int count, String biomes, JsonObject[] surface) {
        Features.configured(NS, name, "hbm:legacy_flowers", Features.blockState(Features.state(block)));
        // A new array is built so the shared surface array is not written to; the rarity goes
        // first and the surface modifiers follow it.
        JsonObject[] mods = new JsonObject[surface.length + 1];
        mods[0] = Features.rarity(count);
        System.arraycopy(surface, 0, mods, 1, surface.length);
        Features.placed(NS, name, "hbm:" + name, mods);
        BiomeModifiers.addFeatures(NS, name, biomes, List.of("hbm:" + name), "vegetal_decoration");
    }

    // Config-gated surface feature.
    private static String gated(String field, String type, List<JsonObject> gates, JsonObject[] surface) {
        // The field string is used as both the configured and the placed name. placed() copies the
        // surface array into a new list after the gates.
        Features.configured(NS, field, "hbm:" + type, null);
        placed(field, gates, surface);
        return "hbm:" + field;
    }
}
