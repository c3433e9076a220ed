/*
 * Builds a table of terrain traits for vanilla overworld biomes and a list of structure entries
 * whose weights come from StructureConfig, then turns both into data-pack JSON through
 * Data.declare. Entries are filtered once, when the class is initialised: any entry whose
 * configured weight is zero or less is left out of ENTRIES entirely. declare() walks ENTRIES and,
 * for each entry, writes a biome tag listing the vanilla biomes its predicate accepts plus
 * references to hbm's biome_dictionary tags for modded biomes. It also writes a structure file
 * pointing at that tag, and adds the entry to one shared structure set and structure tag. The
 * dictionary tags themselves come from DICTIONARY_TAGS and are written first by
 * declareDictionary().
 */
package com.selnera.world.gen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnera.config.StructureConfig;

import dev.golem.core.dejson.Data;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class NTMStructureDeclarations {

    /**
     * Namespace prefix used for every file path, tag reference and structure id that declare()
     * writes.
     */
    public final static String NS = "hbm";
    /**
     * These three ids are compared against Entry.id(). biomes() uses NULL_PLAINS and SUBMARINE to
     * return fixed biome lists, because those two entries carry a null predicate.
     */
    public final static String NULL_PLAINS = "null_plains";
    public final static String NULL_OCEAN = "null_ocean";
    public final static String SUBMARINE = "submarine";
    /**
     * Written verbatim as the "salt" of the structure set's placement object.
     */
    public final static int SALT = 996996996;

    private NTMStructureDeclarations() { }

    /**
     * Broad terrain categories held by each LegacyBiome. Only the subset in DICTIONARY_TYPES has a
     * matching hbm dictionary tag.
     */
    public enum Type {
        OCEAN, RIVER, PLAINS, SANDY, BEACH, SWAMP, SPARSE, MUSHROOM,
        SNOWY, FOREST, MOUNTAIN, HILLS, MESA, COLD, HOT, JUNGLE
    }

    /**
     * rootHeight and heightVariation are the two numbers of each height pair below. lightning is
     * false for the snowy and dry biomes in LEGACY, and the ruins predicate uses it to keep ruins
     * out of them.
     */
    public record LegacyBiome(float rootHeight, float heightVariation, Set<Type> types, boolean lightning) {
        public boolean is(Type type) {
            return types.contains(type);
        }

        public boolean water() {
            return is(Type.OCEAN) || is(Type.RIVER);
        }

        /**
         * Needs low variation, dry terrain and the SPARSE category together. For example, savanna
         * passes (0.05, SPARSE) and wooded_badlands passes (0.025, SPARSE). Plains fails because
         * it lacks SPARSE, and windswept_forest fails on variation 0.5.
         */
        public boolean flat() {
            return heightVariation <= 0.2F && !water() && is(Type.SPARSE);
        }
    }

    /**
     * EnumSet.of needs a first element, so empty varargs go through noneOf instead. Passing
     * types[0] again inside the rest array is harmless, because the set ignores the duplicate.
     */
    private static LegacyBiome b(float root, float variation, boolean lightning, Type... types) {
        return new LegacyBiome(root, variation, types.length == 0 ? EnumSet.noneOf(Type.class) : EnumSet.of(types[0], types), lightning);
    }

    /**
     * Each pair is {rootHeight, heightVariation}; the array overload of b() unpacks them in that
     * order.
     */
    private static final float[] LOW_PLAINS = { 0.125F, 0.05F };
    private static final float[] DEFAULT = { 0.1F, 0.2F };
    private static final float[] MID_PLAINS = { 0.2F, 0.2F };
    private static final float[] LOW_HILLS = { 0.45F, 0.3F };
    private static final float[] HIGH_PLATEAUS = { 1.5F, 0.025F };
    private static final float[] MID_HILLS = { 1.0F, 0.5F };
    private static final float[] SHORES = { 0.0F, 0.025F };
    private static final float[] ROCKY_WATERS = { 0.1F, 0.8F };
    private static final float[] LOW_ISLANDS = { 0.2F, 0.3F };
    private static final float[] PARTIALLY_SUBMERGED = { -0.2F, 0.1F };
    private static final float[] SHALLOW_WATERS = { -0.5F, 0 };
    private static final float[] OCEANS = { -1.0F, 0.1F };
    private static final float[] DEEP_OCEANS = { -1.8F, 0.1F };

    private static LegacyBiome b(float[] height, boolean lightning, Type... types) {
        return b(height[0], height[1], lightning, types);
    }

    // Legacy terrain traits of vanilla biomes, used to decide which biomes
    // each structure's biome tag lists.
    final static Map<String, LegacyBiome> LEGACY = new LinkedHashMap<>();

    /**
     * Biome ids written as non-required tag entries, so a tag that lists them still loads if the
     * biome is absent.
     */
    final static Set<String> OPTIONAL = Set.of("minecraft:pale_garden");

    /**
     * biome is null for the submarine and null_plains entries. real decides membership in the
     * structure tag. requires lists the dictionary categories that moddedCandidates() turns into
     * tag references.
     */
    public record Entry(String id, String spawn, int weight, Predicate<LegacyBiome> biome, boolean real, Set<Type> requires) { }

    /**
     * Assigned and filled in the static block below; entries() hands out this same mutable list.
     */
    final static List<Entry> ENTRIES;

    /**
     * Entries with a weight of zero or less are silently skipped, so they produce no tag,
     * structure or set member. The ocean and ruin toggles rely on this by passing 0.
     */
    private static void add(String id, String spawn, int weight, Predicate<LegacyBiome> biome, Type... requires) {
        if(weight <= 0) return;
        ENTRIES.add(new Entry(id, spawn, weight, biome, true, types(requires)));
    }

    private static Set<Type> types(Type... types) {
        return types.length == 0 ? EnumSet.noneOf(Type.class) : EnumSet.of(types[0], types);
    }

    static {
        // Short aliases used only to keep the LEGACY rows compact.
        Type O = Type.OCEAN, R = Type.RIVER, P = Type.PLAINS, S = Type.SANDY, BE = Type.BEACH;
        Type SW = Type.SWAMP, SP = Type.SPARSE, MU = Type.MUSHROOM, SN = Type.SNOWY, F = Type.FOREST;
        Type MO = Type.MOUNTAIN, H = Type.HILLS, ME = Type.MESA, C = Type.COLD, HO = Type.HOT, J = Type.JUNGLE;
        // LinkedHashMap keeps this insertion order, and biomes() emits matching ids in the same
        // order.
        LEGACY.put("minecraft:plains", b(LOW_PLAINS, true, P));
        LEGACY.put("minecraft:sunflower_plains", b(LOW_PLAINS, true, P));
        LEGACY.put("minecraft:meadow", b(MID_HILLS, true, MO, H));
        LEGACY.put("minecraft:snowy_plains", b(LOW_PLAINS, false, C, SN));
        LEGACY.put("minecraft:ice_spikes", b(0.425F, 0.45F, false, C, SN));
        LEGACY.put("minecraft:desert", b(LOW_PLAINS, false, HO, S));
        LEGACY.put("minecraft:swamp", b(PARTIALLY_SUBMERGED, true, SW));
        LEGACY.put("minecraft:mangrove_swamp", b(PARTIALLY_SUBMERGED, true, SW));
        LEGACY.put("minecraft:forest", b(DEFAULT, true, F));
        LEGACY.put("minecraft:flower_forest", b(0.1F, 0.4F, true, F));
        LEGACY.put("minecraft:birch_forest", b(DEFAULT, true, F));
        LEGACY.put("minecraft:old_growth_birch_forest", b(0.2F, 0.4F, true, F));
        LEGACY.put("minecraft:dark_forest", b(DEFAULT, true, F));
        LEGACY.put("minecraft:pale_garden", b(DEFAULT, true, F));
        LEGACY.put("minecraft:taiga", b(MID_PLAINS, true, C, F));
        LEGACY.put("minecraft:snowy_taiga", b(MID_PLAINS, false, C, SN, F));
        LEGACY.put("minecraft:old_growth_pine_taiga", b(MID_PLAINS, true, C, F));
        LEGACY.put("minecraft:old_growth_spruce_taiga", b(MID_PLAINS, true, C, F));
        LEGACY.put("minecraft:grove", b(MID_HILLS, false, C, SN, F, MO, H));
        LEGACY.put("minecraft:savanna", b(LOW_PLAINS, false, HO, P, SP));
        LEGACY.put("minecraft:savanna_plateau", b(HIGH_PLATEAUS, false, HO, P, SP));
        LEGACY.put("minecraft:windswept_savanna", b(0.3625F, 1.225F, false, HO));
        LEGACY.put("minecraft:windswept_hills", b(MID_HILLS, true, MO, H));
        LEGACY.put("minecraft:windswept_gravelly_hills", b(MID_HILLS, true, MO, H));
        LEGACY.put("minecraft:windswept_forest", b(MID_HILLS, true, MO, F, SP));
        LEGACY.put("minecraft:stony_peaks", b(MID_HILLS, true, MO, H));
        LEGACY.put("minecraft:jagged_peaks", b(MID_HILLS, false, C, SN, MO));
        LEGACY.put("minecraft:frozen_peaks", b(MID_HILLS, false, C, SN, MO));
        LEGACY.put("minecraft:snowy_slopes", b(MID_HILLS, false, C, SN, MO, H));
        LEGACY.put("minecraft:cherry_grove", b(MID_HILLS, true, F, MO, H));
        LEGACY.put("minecraft:jungle", b(DEFAULT, true, HO, J));
        LEGACY.put("minecraft:bamboo_jungle", b(DEFAULT, true, HO, J));
        LEGACY.put("minecraft:sparse_jungle", b(DEFAULT, true, HO, J, F));
        LEGACY.put("minecraft:badlands", b(DEFAULT, false, ME, S));
        LEGACY.put("minecraft:eroded_badlands", b(DEFAULT, false, ME, S));
        LEGACY.put("minecraft:wooded_badlands", b(HIGH_PLATEAUS, false, ME, SP, S));
        LEGACY.put("minecraft:river", b(SHALLOW_WATERS, true, R));
        LEGACY.put("minecraft:frozen_river", b(SHALLOW_WATERS, false, C, R, SN));
        LEGACY.put("minecraft:beach", b(SHORES, true, BE));
        LEGACY.put("minecraft:snowy_beach", b(SHORES, false, C, BE, SN));
        LEGACY.put("minecraft:stony_shore", b(ROCKY_WATERS, true, BE));
        LEGACY.put("minecraft:ocean", b(OCEANS, true, O));
        LEGACY.put("minecraft:warm_ocean", b(OCEANS, true, O));
        LEGACY.put("minecraft:lukewarm_ocean", b(OCEANS, true, O));
        LEGACY.put("minecraft:cold_ocean", b(OCEANS, true, O));
        LEGACY.put("minecraft:frozen_ocean", b(OCEANS, false, C, O, SN));
        LEGACY.put("minecraft:deep_ocean", b(DEEP_OCEANS, true, O));
        LEGACY.put("minecraft:deep_lukewarm_ocean", b(DEEP_OCEANS, true, O));
        LEGACY.put("minecraft:deep_cold_ocean", b(DEEP_OCEANS, true, O));
        LEGACY.put("minecraft:deep_frozen_ocean", b(DEEP_OCEANS, false, C, O, SN));
        LEGACY.put("minecraft:mushroom_fields", b(LOW_ISLANDS, true, MU));

        // ENTRIES must be created here, before the first add() call, because add() appends to it.
        ENTRIES = new ArrayList<>();
        // Common
        add("spire", "spire", StructureConfig.spireSpawnWeight, b -> b.heightVariation() <= 0.05F && !b.water());
        add("features", "features", StructureConfig.featuresSpawnWeight, b -> !b.water());
        add("bunker", "bunker", StructureConfig.bunkerSpawnWeight, b -> !b.water());

        // Desert and beach
        add("vertibird", "vertibird", StructureConfig.vertibirdSpawnWeight, b -> !b.water() && b.is(Type.SANDY), Type.SANDY);
        add("crashed_vertibird", "crashed_vertibird", StructureConfig.vertibirdCrashedSpawnWeight, b -> !b.water() && b.is(Type.SANDY), Type.SANDY);
        add("beached_patrol", "beached_patrol", StructureConfig.beachedPatrolSpawnWeight, b -> b.is(Type.BEACH), Type.BEACH);

        // Ocean structures
        add("aircraft_carrier", "aircraft_carrier", StructureConfig.enableOceanStructures ? StructureConfig.aircraftCarrierSpawnWeight : 0, b -> b.is(Type.OCEAN), Type.OCEAN);
        // The -1.5 floor keeps OCEANS (-1.0) and drops DEEP_OCEANS (-1.8), so the oil rig lists
        // only shallow oceans.
        add("oil_rig", "oil_rig", StructureConfig.enableOceanStructures ? StructureConfig.oilRigSpawnWeight : 0, b -> b.is(Type.OCEAN) && b.rootHeight() >= -1.5F, Type.OCEAN);
        // Two required categories give the lighthouse two dictionary references, one for ocean and
        // one for beach.
        add("lighthouse", "lighthouse", StructureConfig.enableOceanStructures ? StructureConfig.lighthouseSpawnWeight : 0, b -> b.is(Type.OCEAN) || b.is(Type.BEACH), Type.OCEAN, Type.BEACH);

        // Plains
        add("dish", "dish", StructureConfig.dishSpawnWeight, b -> b.is(Type.PLAINS), Type.PLAINS);
        add("water_pump", "water_pump", StructureConfig.waterPumpSpawnWeight, b -> b.is(Type.PLAINS) || b.is(Type.SWAMP), Type.PLAINS, Type.SWAMP);

        // Low height variation
        add("forestchem", "forestchem", StructureConfig.forestChemSpawnWeight, b -> b.heightVariation() <= 0.3F && !b.water());
        // The SPARSE requirement mirrors the SPARSE check inside flat(), so modded biomes are
        // drawn from the sparse dictionary tag.
        add("labolatory", "labolatory", StructureConfig.laboratorySpawnWeight, LegacyBiome::flat, Type.SPARSE);
        add("forest_post", "forest_post", StructureConfig.forestPostSpawnWeight, b -> b.heightVariation() <= 0.3F && !b.water());
        add("radio", "radio", StructureConfig.radioSpawnWeight, LegacyBiome::flat, Type.SPARSE);
        add("factory", "factory", StructureConfig.factorySpawnWeight, b -> b.heightVariation() <= 0.2F && !b.water());
        add("crane", "crane", StructureConfig.craneSpawnWeight, b -> b.heightVariation() <= 0.2F && !b.water());
        add("broadcaster_tower", "broadcaster_tower", StructureConfig.broadcastingTowerSpawnWeight, LegacyBiome::flat, Type.SPARSE);
        add("plane1", "plane1", StructureConfig.plane1SpawnWeight, b -> b.heightVariation() <= 0.3F && !b.water());
        add("plane2", "plane2", StructureConfig.plane2SpawnWeight, b -> b.heightVariation() <= 0.3F && !b.water());

        // Desert-only structures
        add("desert_shack_1", "desert_shack_1", StructureConfig.desertShack1SpawnWeight, b -> b.is(Type.SANDY), Type.SANDY);
        add("desert_shack_2", "desert_shack_2", StructureConfig.desertShack2SpawnWeight, b -> b.is(Type.SANDY), Type.SANDY);
        add("desert_shack_3", "desert_shack_3", StructureConfig.desertShack3SpawnWeight, b -> b.is(Type.SANDY), Type.SANDY);
        add("dead_dish_small", "dead_dish_small", StructureConfig.deadDishSmallSpawnWeight, b -> b.is(Type.SANDY), Type.SANDY);

        // Optional structures
        Predicate<LegacyBiome> ruins = b -> !b.water() && b.lightning();
        int[] ruinWeights = { StructureConfig.ruinsASpawnWeight, StructureConfig.ruinsBSpawnWeight, StructureConfig.ruinsCSpawnWeight, StructureConfig.ruinsDSpawnWeight, StructureConfig.ruinsESpawnWeight, StructureConfig.ruinsFSpawnWeight, StructureConfig.ruinsGSpawnWeight, StructureConfig.ruinsHSpawnWeight, StructureConfig.ruinsISpawnWeight, StructureConfig.ruinsJSpawnWeight };
        // The loop pairs each index with a letter. For example, i = 2 gives 'C', so the id is
        // "ruinc" and the spawn is "ruinC". The lowercase ids match the cases in runtimeWeight().
        for(int i = 0; i < 10; i++) {
            char letter = (char) ('A' + i);
            add("ruin" + Character.toLowerCase(letter), "ruin" + letter, StructureConfig.enableRuins ? ruinWeights[i] : 0, ruins);
        }
        add("tower_base", "tower_base", StructureConfig.towerBaseSpawnWeight, b -> b.heightVariation() <= 0.3F && !b.water() && !b.is(Type.SANDY));
        add("falloutshelter_house", "falloutshelter_house", StructureConfig.falloutShelterHouseSpawnWeight, b -> b.is(Type.PLAINS), Type.PLAINS);
        add("abandoned_arcticstation", "abandoned_arcticstation", StructureConfig.abandonedArcticStationSpawnWeight, b -> b.is(Type.SNOWY), Type.SNOWY);
        add("military_base", "military_base", StructureConfig.militaryBaseSpawnWeight, b -> b.is(Type.SNOWY), Type.SNOWY);

        // Added directly rather than through add(), because its predicate is null. biomes()
        // supplies its fixed list of seven non-frozen oceans instead.
        if(StructureConfig.submarineSpawnWeight > 0) {
            ENTRIES.add(new Entry(SUBMARINE, "submarine", StructureConfig.submarineSpawnWeight, null, true, types()));
        }

        // Fixed weight, above sea level only
        add("meteor_dungeon", "meteor_dungeon", 1, b -> b.rootHeight() >= 0.0F);

        // Dummies
        if(StructureConfig.plainsNullWeight > 0) {
            // Has no predicate. biomes() returns only minecraft:plains for it, and
            // moddedCandidates() returns nothing.
            ENTRIES.add(new Entry(NULL_PLAINS, "null_plains", StructureConfig.plainsNullWeight, null, false, types()));
        }
        if(StructureConfig.oceanNullWeight > 0) {
            ENTRIES.add(new Entry(NULL_OCEAN, "null_ocean", StructureConfig.oceanNullWeight, b -> b.is(Type.OCEAN), false, types(Type.OCEAN)));
        }
    }

    /**
     * Reads StructureConfig at call time, whereas ENTRIES captured the weights once at class
     * initialisation. It applies the same ruin and ocean toggles, and returns 0 for any unknown
     * id.
     */
    public static int runtimeWeight(String id) {
        boolean ruins = StructureConfig.enableRuins, ocean = StructureConfig.enableOceanStructures;
        return switch(id) {
            case "spire" -> StructureConfig.spireSpawnWeight;
            case "features" -> StructureConfig.featuresSpawnWeight;
            case "bunker" -> StructureConfig.bunkerSpawnWeight;
            case "vertibird" -> StructureConfig.vertibirdSpawnWeight;
            case "crashed_vertibird" -> StructureConfig.vertibirdCrashedSpawnWeight;
            case "beached_patrol" -> StructureConfig.beachedPatrolSpawnWeight;
            case "aircraft_carrier" -> ocean ? StructureConfig.aircraftCarrierSpawnWeight : 0;
            case "oil_rig" -> ocean ? StructureConfig.oilRigSpawnWeight : 0;
            case "lighthouse" -> ocean ? StructureConfig.lighthouseSpawnWeight : 0;
            case "dish" -> StructureConfig.dishSpawnWeight;
            case "water_pump" -> StructureConfig.waterPumpSpawnWeight;
            case "forestchem" -> StructureConfig.forestChemSpawnWeight;
            case "labolatory" -> StructureConfig.laboratorySpawnWeight;
            case "forest_post" -> StructureConfig.forestPostSpawnWeight;
            case "radio" -> StructureConfig.radioSpawnWeight;
            case "factory" -> StructureConfig.factorySpawnWeight;
            case "crane" -> StructureConfig.craneSpawnWeight;
            case "broadcaster_tower" -> StructureConfig.broadcastingTowerSpawnWeight;
            case "plane1" -> StructureConfig.plane1SpawnWeight;
            case "plane2" -> StructureConfig.plane2SpawnWeight;
            case "desert_shack_1" -> StructureConfig.desertShack1SpawnWeight;
            case "desert_shack_2" -> StructureConfig.desertShack2SpawnWeight;
            case "desert_shack_3" -> StructureConfig.desertShack3SpawnWeight;
            case "dead_dish_small" -> StructureConfig.deadDishSmallSpawnWeight;
            case "ruina" -> ruins ? StructureConfig.ruinsASpawnWeight : 0;
            case "ruinb" -> ruins ? StructureConfig.ruinsBSpawnWeight : 0;
            case "ruinc" -> ruins ? StructureConfig.ruinsCSpawnWeight : 0;
            case "ruind" -> ruins ? StructureConfig.ruinsDSpawnWeight : 0;
            case "ruine" -> ruins ? StructureConfig.ruinsESpawnWeight : 0;
            case "ruinf" -> ruins ? StructureConfig.ruinsFSpawnWeight : 0;
            case "ruing" -> ruins ? StructureConfig.ruinsGSpawnWeight : 0;
            case "ruinh" -> ruins ? StructureConfig.ruinsHSpawnWeight : 0;
            case "ruini" -> ruins ? StructureConfig.ruinsISpawnWeight : 0;
            case "ruinj" -> ruins ? StructureConfig.ruinsJSpawnWeight : 0;
            case "tower_base" -> StructureConfig.towerBaseSpawnWeight;
            case "falloutshelter_house" -> StructureConfig.falloutShelterHouseSpawnWeight;
            case "abandoned_arcticstation" -> StructureConfig.abandonedArcticStationSpawnWeight;
            case "military_base" -> StructureConfig.militaryBaseSpawnWeight;
            case "submarine" -> StructureConfig.submarineSpawnWeight;
            case "meteor_dungeon" -> 1;
            case "null_plains" -> StructureConfig.plainsNullWeight;
            case "null_ocean" -> StructureConfig.oceanNullWeight;
            default -> 0;
        };
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public static List<Entry> entries() {
        return ENTRIES;
    }

    // Vanilla biome ids admitted by an entry's predicate. Modded biomes are
    // admitted by the biome_dictionary tags added in moddedCandidates.
    static List<String> biomes(Entry entry) {
        List<String> out = new ArrayList<>();
        if(entry.id().equals(NULL_PLAINS)) { out.add("minecraft:plains"); return out; }
        if(entry.id().equals(SUBMARINE)) { out.addAll(List.of("minecraft:ocean", "minecraft:warm_ocean", "minecraft:lukewarm_ocean", "minecraft:cold_ocean", "minecraft:deep_ocean", "minecraft:deep_lukewarm_ocean", "minecraft:deep_cold_ocean")); return out; }
        // Result order follows LEGACY insertion order.
        LEGACY.forEach((id, legacy) -> { if(entry.biome().test(legacy)) out.add(id); });
        return out;
    }

    public static final String DICTIONARY = "biome_dictionary/";
    public static final String OVERWORLD = "overworld";

    // hbm-owned biome dictionary category tags, each built from vanilla and
    // common convention biome tags.
    static final Map<String, List<String>> DICTIONARY_TAGS = new LinkedHashMap<>();

    static {
        // Each key becomes the file biome_dictionary/<key>.json. The overworld key is the fallback
        // used for entries that require no category.
        DICTIONARY_TAGS.put("ocean", List.of("#minecraft:is_ocean", "#c:is_ocean"));
        DICTIONARY_TAGS.put("river", List.of("#minecraft:is_river", "#c:is_river"));
        DICTIONARY_TAGS.put("beach", List.of("#minecraft:is_beach", "#c:is_beach", "#c:is_stony_shores"));
        DICTIONARY_TAGS.put("plains", List.of("#c:is_plains", "#minecraft:is_savanna", "#c:is_savanna"));
        DICTIONARY_TAGS.put("sandy", List.of("#c:is_sandy", "#c:is_desert", "#minecraft:is_badlands", "#c:is_badlands"));
        DICTIONARY_TAGS.put("swamp", List.of("#c:is_swamp"));
        DICTIONARY_TAGS.put("sparse", List.of("#c:is_sparse_vegetation"));
        DICTIONARY_TAGS.put("snowy", List.of("#c:is_snowy"));
        DICTIONARY_TAGS.put("overworld", List.of("#minecraft:is_overworld", "#c:is_overworld"));
    }

    /**
     * For example, SANDY maps to "biome_dictionary/sandy", the same path segment that
     * moddedCandidates() builds inline.
     */
    public static String dictionary(Type type) {
        return DICTIONARY + type.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null for any id that is not in LEGACY, including every modded biome.
     */
    public static LegacyBiome legacy(String biomeId) {
        return LEGACY.get(biomeId);
    }

    /**
     * Returns the predicate of the first entry with that spawn name. The result is null when no
     * kept entry matches, including entries dropped for zero weight, and also for entries whose
     * predicate itself is null.
     */
    public static Predicate<LegacyBiome> predicate(String spawn) {
        for(Entry entry : ENTRIES) if(entry.spawn().equals(spawn)) return entry.biome();
        return null;
    }

    /**
     * Every requires type used in the static block is one of these categories, and each has a
     * DICTIONARY_TAGS key, so every reference from moddedCandidates() names a tag that
     * declareDictionary() writes.
     */
    public static final Set<Type> DICTIONARY_TYPES = types(Type.OCEAN, Type.RIVER, Type.BEACH, Type.PLAINS, Type.SANDY, Type.SWAMP, Type.SPARSE, Type.SNOWY);

    // Dictionary tag references for an entry: the overworld tag when no
    // category is required, otherwise one reference per required category.
    static List<String> moddedCandidates(Entry entry) {
        List<String> out = new ArrayList<>();
        // A null predicate means no modded references, so submarine and null_plains stay limited
        // to their fixed vanilla lists.
        if(entry.biome() == null) return out;
        // EnumSet iterates in ordinal order. For lighthouse this gives
        // "#hbm:biome_dictionary/ocean" followed by "#hbm:biome_dictionary/beach".
        if(entry.requires().isEmpty()) out.add("#hbm:" + DICTIONARY + OVERWORLD);
        else for(Type type : entry.requires()) out.add("#hbm:" + DICTIONARY + type.name().toLowerCase(Locale.ROOT));
        return out;
    }

    /**
     * A required entry is a bare string. An optional entry becomes an object with required=false,
     * which lets the tag load even when the referenced biome or tag does not exist.
     */
    static JsonElement tagEntry(String id, boolean optional) {
        if(!optional) return new JsonPrimitive(id);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("required", false);
        return entry;
    }

    // Vanilla tags are required entries; all other tags are optional.
    static void declareDictionary() {
        // For example, the beach file keeps "#minecraft:is_beach" as a plain string and wraps the
        // two #c tags as optional objects. replace=false merges the values with any other
        // definitions of the same tag.
        DICTIONARY_TAGS.forEach((type, tags) -> {
            JsonArray values = new JsonArray();
            for(String tag : tags) values.add(tagEntry(tag, !tag.startsWith("#minecraft:")));
            JsonObject json = new JsonObject();
            json.addProperty("replace", false);
            json.add("values", values);
            Data.declare("data/" + NS + "/tags/worldgen/biome/" + DICTIONARY + type + ".json", json);
        });
    }

    /**
     * Writes everything at most once per run: any later call returns immediately because of the
     * declared flag.
     */
    public static void declare() {
        if(declared) return;
        // The flag is set before any file is written, so a call that throws partway through is not
        // repeated by later calls.
        declared = true;
        declareDictionary();
        JsonArray setEntries = new JsonArray();
        JsonArray real = new JsonArray();
        for(Entry entry : ENTRIES) {
            List<String> biomes = biomes(entry);
            // Stops declaration outright when an entry's predicate matches no LEGACY biome, rather
            // than writing a tag with no vanilla biomes.
            if(biomes.isEmpty()) throw new IllegalStateException("structure " + entry.id() + " accepts no biome");
            JsonArray values = new JsonArray();
            // Vanilla ids come first, and only the ids in OPTIONAL are written as optional
            // objects.
            for(String biome : biomes) values.add(tagEntry(biome, OPTIONAL.contains(biome)));
            // Modded candidates are added as plain, required strings. They point at hbm's own
            // dictionary tags, which declareDictionary() has already written.
            for(String candidate : moddedCandidates(entry)) values.add(candidate);
            JsonObject tag = new JsonObject();
            tag.addProperty("replace", false);
            tag.add("values", values);
            Data.declare("data/" + NS + "/tags/worldgen/biome/has_structure/" + entry.id() + ".json", tag);
            JsonObject structure = new JsonObject();
            structure.addProperty("type", NS + ":nbt");
            // Points the structure at the has_structure tag written just above for the same entry
            // id.
            structure.addProperty("biomes", "#" + NS + ":has_structure/" + entry.id());
            structure.add("spawn_overrides", new JsonObject());
            structure.addProperty("step", "surface_structures");
            structure.addProperty("terrain_adaptation", "none");
            // Carries the entry's spawn name, which differs from the id only for the ruins (for
            // example "ruinA" versus "ruina").
            structure.addProperty("spawn", entry.spawn());
            Data.declare("data/" + NS + "/worldgen/structure/" + entry.id() + ".json", structure);
            JsonObject member = new JsonObject();
            member.addProperty("structure", NS + ":" + entry.id());
            // Uses the weight captured when the class was initialised, not a fresh value from
            // runtimeWeight().
            member.addProperty("weight", entry.weight());
            setEntries.add(member);
            // Only entries with real=true go into the structure tag; the two null dummies are
            // skipped here but remain in the set.
            if(entry.real()) real.add(NS + ":" + entry.id());
        }
        JsonObject placement = new JsonObject();
        // A single placement object, with the fixed salt and the key "ntm", is shared by every
        // structure in the set.
        placement.addProperty("type", NS + ":config_spread");
        placement.addProperty("salt", SALT);
        placement.addProperty("key", "ntm");
        JsonObject set = new JsonObject();
        set.add("structures", setEntries);
        set.add("placement", placement);
        // One structure set holds every declared entry, and each is picked by its weight relative
        // to the others.
        Data.declare("data/" + NS + "/worldgen/structure_set/ntm_structures.json", set);
        JsonObject structureTag = new JsonObject();
        structureTag.addProperty("replace", false);
        structureTag.add("values", real);
        Data.declare("data/" + NS + "/tags/worldgen/structure/ntm_structures.json", structureTag);
    }

    /**
     * Set once by declare() and never cleared.
     */
    private static boolean declared;

}
