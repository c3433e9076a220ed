/*
 * Builds the worldgen data for the legacy dungeons and hands each JSON document to Data.declare
 * under a data/hbm path. The static initializer fills CLIMATE with temperature, rainfall and
 * lightning for each listed vanilla overworld biome, and fills DUNGEONS with one entry per dungeon
 * kind: its config chance, an optional climate rule and a salt. declare() walks DUNGEONS once and
 * turns each enabled entry into a biome reference or tag, a structure, a structure set and an
 * entry of a shared structure tag. It ends by calling features() for the surface features and
 * their biome modifiers; later calls to declare() do nothing.
 */
package com.selnera.world.gen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.config.DungeonConfig;

import dev.golem.core.dejson.BiomeModifiers;
import dev.golem.core.dejson.Data;
import dev.golem.core.dejson.Features;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Declares the biome tags, structures, structure sets and features of the
 * legacy dungeons as data.
 */
public final class LegacyDungeonDeclarations {

    private LegacyDungeonDeclarations() {
    }

    /**
     * The climate of one overworld biome.
     */
    public record Climate(float temperature, float rainfall, boolean lightning) {
    }

    /**
     * Set on the first declare() call and never cleared, so the JSON is declared at most once per
     * class load.
     */
    private static boolean declared;

    /**
     * Namespace used in every declared path and id, and in the hbm:name references built from it.
     */
    private static final String NS = "hbm";
    /** Tag of every overworld biome. */
    private static final String OVERWORLD = "#" + NS + ":biome_dictionary/overworld";
    /**
     * Biomes that may be missing; their tag entries are marked optional.
     */
    static final Set<String> OPTIONAL = Set.of("minecraft:pale_garden");

    /**
     * Temperature, rainfall and lightning of the vanilla overworld biomes, by id.
     */
    static final Map<String, Climate> CLIMATE = new LinkedHashMap<>();

    /**
     * Prefixes the bare id with minecraft:, so keys read like minecraft:plains; a repeated id
     * would replace the earlier climate but keep its first position in the LinkedHashMap.
     */
    private static void addClimate(String id, float temperature, float rainfall, boolean lightning) {
        CLIMATE.put("minecraft:" + id, new Climate(temperature, rainfall, lightning));
    }

    /**
     * One dungeon: its kind, its config chance, its biome rule (null for any
     * overworld biome) and its placement salt.
     */
    record Dungeon(
            LegacyDungeonStructure.Kind kind,
            int chance,
            Predicate<Climate> biome,
            int salt) {
    }

    /**
     * Placement spacing for a structure every {@code chance} chunks:
     * floor(sqrt(chance)), at least 1.
     */
    static int spacing(int chance) {
        // Example: chance 10 gives sqrt 3.16, floor 3, spacing 3; chance 0 gives 0, which the max
        // raises to 1.
        return Math.max(1, (int) Math.floor(Math.sqrt(chance)));
    }

    /** The fraction of spacing cells that hold a structure, as a placement frequency. */
    static double frequency(int chance) {
        int spacing = spacing(chance);
        // Example: chance 10 has spacing 3, so 9 / 10 = 0.9, while chance 9 gives 9 / 9 = 1.0; for
        // chance 0 the double division yields positive infinity and the min caps it at 1.0.
        return Math.min(1.0, (double) (spacing * spacing) / chance);
    }

    /**
     * Filled once by the static initializer in the order below; rule() returns the first entry of
     * a kind and declare() processes entries in this order.
     */
    static final List<Dungeon> DUNGEONS = new ArrayList<>();

    static {
        // temperature / rainfall / has-lightning of every vanilla overworld biome
        addClimate("plains", 0.8F, 0.4F, true);
        addClimate("sunflower_plains", 0.8F, 0.4F, true);
        addClimate("meadow", 0.5F, 0.8F, true);
        addClimate("snowy_plains", 0.0F, 0.5F, false);
        addClimate("ice_spikes", 0.0F, 0.5F, false);
        // Desert (2.0, 0.0, no lightning) meets the antenna, desert atom, barrel and ancient tomb
        // rules below, while savanna at 1.2 fails the 1.5 threshold of desert atom and barrel.
        addClimate("desert", 2.0F, 0.0F, false);
        addClimate("swamp", 0.8F, 0.9F, true);
        addClimate("mangrove_swamp", 0.8F, 0.9F, true);
        addClimate("forest", 0.7F, 0.8F, true);
        addClimate("flower_forest", 0.7F, 0.8F, true);
        addClimate("birch_forest", 0.6F, 0.6F, true);
        addClimate("old_growth_birch_forest", 0.6F, 0.6F, true);
        addClimate("dark_forest", 0.7F, 0.8F, true);
        addClimate("pale_garden", 0.7F, 0.8F, true);
        addClimate("taiga", 0.25F, 0.8F, true);
        addClimate("snowy_taiga", -0.5F, 0.4F, false);
        addClimate("old_growth_pine_taiga", 0.3F, 0.8F, true);
        addClimate("old_growth_spruce_taiga", 0.25F, 0.8F, true);
        addClimate("grove", -0.2F, 0.8F, false);
        addClimate("savanna", 1.2F, 0.0F, false);
        addClimate("savanna_plateau", 1.0F, 0.0F, false);
        addClimate("windswept_savanna", 1.1F, 0.0F, false);
        addClimate("windswept_hills", 0.2F, 0.3F, true);
        addClimate("windswept_gravelly_hills", 0.2F, 0.3F, true);
        addClimate("windswept_forest", 0.2F, 0.3F, true);
        addClimate("stony_peaks", 1.0F, 0.3F, true);
        addClimate("jagged_peaks", -0.7F, 0.9F, false);
        addClimate("frozen_peaks", -0.7F, 0.9F, false);
        addClimate("snowy_slopes", -0.3F, 0.9F, false);
        addClimate("cherry_grove", 0.5F, 0.8F, true);
        addClimate("jungle", 0.95F, 0.9F, true);
        addClimate("bamboo_jungle", 0.95F, 0.9F, true);
        addClimate("sparse_jungle", 0.95F, 0.8F, true);
        addClimate("badlands", 2.0F, 0.0F, false);
        addClimate("eroded_badlands", 2.0F, 0.0F, false);
        addClimate("wooded_badlands", 2.0F, 0.0F, false);
        addClimate("river", 0.5F, 0.5F, true);
        addClimate("frozen_river", 0.0F, 0.5F, false);
        addClimate("beach", 0.8F, 0.4F, true);
        addClimate("snowy_beach", 0.05F, 0.3F, false);
        addClimate("stony_shore", 0.2F, 0.3F, true);
        addClimate("ocean", 0.5F, 0.5F, true);
        addClimate("warm_ocean", 0.5F, 0.5F, true);
        addClimate("lukewarm_ocean", 0.5F, 0.5F, true);
        addClimate("cold_ocean", 0.5F, 0.5F, true);
        addClimate("frozen_ocean", 0.0F, 0.5F, false);
        addClimate("deep_ocean", 0.5F, 0.5F, true);
        addClimate("deep_lukewarm_ocean", 0.5F, 0.5F, true);
        addClimate("deep_cold_ocean", 0.5F, 0.5F, true);
        addClimate("deep_frozen_ocean", 0.0F, 0.5F, false);
        addClimate("mushroom_fields", 0.9F, 1.0F, true);

        // Each config value is copied into the record when this class initializes, so a later
        // change to a DungeonConfig field does not change the chance that declare() reads.
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.ANTENNA, DungeonConfig.antennaStructure,
                c -> c.temperature() >= 0.4F && c.rainfall() <= 0.6F, 1_700_001));
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.DESERT_ATOM, DungeonConfig.atomStructure,
                c -> !c.lightning() && c.temperature() >= 1.5F, 1_700_002));
        // A null rule means any overworld biome: biomes() then returns just the overworld tag,
        // which declare() references directly without writing a tag file.
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.LIBRARY_DUNGEON, DungeonConfig.dungeonStructure, null, 1_700_003));
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.DUD, DungeonConfig.dudStructure, null, 1_700_004));
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.SPACESHIP, DungeonConfig.spaceshipStructure, null, 1_700_005));
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.BARREL, DungeonConfig.barrelStructure,
                c -> c.temperature() >= 1.5F && !c.lightning(), 1_700_006));
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.JUNGLE_DUNGEON, DungeonConfig.jungleStructure, null, 1_700_007));
        // Strictly below 0.2: snowy_taiga at -0.5 and snowy_beach at 0.05 match, while
        // windswept_hills at exactly 0.2 does not.
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.ARCTIC_VAULT, DungeonConfig.arcticStructure,
                c -> c.temperature() < 0.2F, 1_700_008));
        // Requires at least 2.0, which among the listed biomes only desert and the three badlands
        // reach, all of them without lightning.
        DUNGEONS.add(new Dungeon(LegacyDungeonStructure.Kind.ANCIENT_TOMB, DungeonConfig.pyramidStructure,
                c -> c.temperature() >= 2.0F && !c.lightning(), 1_700_009));
    }

    /** The climate of a vanilla overworld biome, or null if it is not listed. */
    public static Climate climate(String biomeId) {
        // Looks up by the full id including the minecraft: prefix, so a bare id such as plains
        // returns null.
        return CLIMATE.get(biomeId);
    }

    /** The biome rule of a dungeon kind, or null when it has none. */
    public static Predicate<Climate> rule(LegacyDungeonStructure.Kind dungeon) {
        // Linear scan that returns the rule of the first matching entry, so null covers both a
        // kind without a rule and a kind absent from DUNGEONS.
        for (Dungeon d : DUNGEONS) {
            if (d.kind() == dungeon) {
                return d.biome();
            }
        }
        return null;
    }

    /** The biome ids and tags a dungeon may spawn in. */
    static List<String> biomes(Dungeon d) {
        List<String> b = new ArrayList<>();
        // The jungle dungeon skips the climate table and always uses these three ids, with no
        // overworld tag added.
        if (d.kind() == LegacyDungeonStructure.Kind.JUNGLE_DUNGEON) {
            b.add("minecraft:jungle");
            b.add("minecraft:sparse_jungle");
            b.add("minecraft:bamboo_jungle");
            return b;
        }
        if (d.biome() == null) {
            b.add(OVERWORLD);
            return b;
        }
        // Walks CLIMATE in insertion order, so matching ids come out in table order and the
        // generated tag keeps the same order between runs.
        CLIMATE.forEach((id, c) -> {
            if (d.biome().test(c)) {
                b.add(id);
            }
        });
        // If no listed biome meets the rule, the list holds only this tag and declare() references
        // it directly instead of writing a per-kind tag.
        b.add(OVERWORLD);
        return b;
    }

    public static void declare() {
        if (declared) {
            return;
        }
        // Set before any work, so if a later step throws, another call still returns early instead
        // of retrying.
        declared = true;

        JsonArray all = new JsonArray();
        for (Dungeon d : DUNGEONS) {
            // A chance of zero or below disables the dungeon: no tag, structure or set is written
            // for it, and it is left out of the legacy_dungeons tag.
            if (d.chance() <= 0) {
                continue;
            }
            // The kind id names the biome tag, structure and structure set files, fills the
            // dungeon property and the placement key, and forms the hbm:<id> reference, so all of
            // these must agree.
            String kind = d.kind().id;

            List<String> biomes = biomes(d);
            // Stops declaration with an error rather than write a structure that no biome could
            // hold.
            if (biomes.isEmpty()) {
                throw new IllegalStateException("legacy dungeon " + kind + " accepts no biome");
            }

            // a single tag is referenced directly, anything else gets its own biome tag
            String where;
            if (biomes.size() == 1 && biomes.get(0).startsWith("#")) {
                where = biomes.get(0);
            } else {
                JsonArray values = new JsonArray();
                for (String b : biomes) {
                    // Each id or tag becomes one entry through tagEntry, and ids listed in
                    // OPTIONAL are passed with the optional flag set.
                    values.add(NTMStructureDeclarations.tagEntry(b, OPTIONAL.contains(b)));
                }
                JsonObject tag = new JsonObject();
                // With replace false, these values add to other definitions of the same tag
                // instead of overriding them.
                tag.addProperty("replace", false);
                tag.add("values", values);
                // Example: the three jungle ids land in has_structure/<kind id>.json, and the
                // structure then points at #hbm:has_structure/<kind id>.
                Data.declare("data/" + NS + "/tags/worldgen/biome/has_structure/" + kind + ".json", tag);
                where = "#" + NS + ":has_structure/" + kind;
            }

            JsonObject structure = new JsonObject();
            // The biomes value is either the single shared tag or the per-kind tag chosen above,
            // and the dungeon property carries the kind id.
            structure.addProperty("type", "hbm:legacy_dungeon");
            structure.addProperty("biomes", where);
            structure.add("spawn_overrides", new JsonObject());
            structure.addProperty("step", "top_layer_modification");
            structure.addProperty("terrain_adaptation", "none");
            structure.addProperty("dungeon", kind);
            Data.declare("data/" + NS + "/worldgen/structure/" + kind + ".json", structure);

            JsonObject placement = new JsonObject();
            placement.addProperty("type", "hbm:config_spread");
            // Each DUNGEONS entry has its own salt value, one distinct number per kind.
            placement.addProperty("salt", d.salt());
            placement.addProperty("key", "dungeon:" + kind);

            JsonObject members = new JsonObject();
            members.addProperty("structure", NS + ":" + kind);
            members.addProperty("weight", 1);
            JsonArray structures = new JsonArray();
            structures.add(members);

            JsonObject set = new JsonObject();
            set.add("structures", structures);
            set.add("placement", placement);
            Data.declare("data/" + NS + "/worldgen/structure_set/" + kind + ".json", set);
            // Only enabled kinds reach this line, so the shared tag lists exactly the structures
            // written above; if every kind is disabled, its values array is empty.
            all.add(NS + ":" + kind);
        }
        // tag of every declared legacy dungeon
        JsonObject structureTag = new JsonObject();
        structureTag.addProperty("replace", false);
        structureTag.add("values", all);
        Data.declare("data/" + NS + "/tags/worldgen/structure/legacy_dungeons.json", structureTag);

        features();
    }

    /**
     * Declares the surface features and the biome modifiers that add them to
     * the overworld and to beaches.
     */
    private static void features() {
        // These three placement objects are the same instances in every placed feature built by
        // gated, so a change to one reaches all of them.
        JsonObject sq = Features.inSquare();
        JsonObject land = Features.heightmap("MOTION_BLOCKING");
        JsonObject scatter = Features.biome();

        // Declares a configured feature with a null config and a placed feature under the same
        // name, then returns the hbm:name id. Example: two gates give an array of five, the two
        // gates followed by square, heightmap and biome.
        java.util.function.BiFunction<String, JsonObject[], String> gated = (name, gates) -> {
            Features.configured(NS, name, NS + ":" + name, null);
            JsonObject[] all = new JsonObject[gates.length + 3];
            // gates first, then the surface placement
            System.arraycopy(gates, 0, all, 0, gates.length);
            all[gates.length] = sq;
            all[gates.length + 1] = land;
            all[gates.length + 2] = scatter;
            Features.placed(NS, name, NS + ":" + name, all);
            return NS + ":" + name;
        };

        List<String> decoration = new ArrayList<>();
        // The safe and the AP landmine each pass a config switch gate and a config chance gate,
        // keyed by their WorldgenKeys entries, before the surface placement.
        decoration.add(gated.apply("locked_safe", new JsonObject[]{
            ModBiomeModifiers.cfgSwitch(WorldgenKeys.VAULTS),
            ModBiomeModifiers.cfgChance(WorldgenKeys.VAULT)
        }));
        decoration.add(gated.apply("landmine_ap", new JsonObject[]{
            ModBiomeModifiers.cfgSwitch(WorldgenKeys.MINES),
            ModBiomeModifiers.cfgChance(WorldgenKeys.LANDMINE)
        }));
        // A lanternStructure of zero or below becomes rarity 1; the value is read each time
        // features() runs, not at class load.
        decoration.add(gated.apply("broken_lantern", new JsonObject[]{
            Features.rarity(Math.max(1, DungeonConfig.lanternStructure))
        }));
        // The HE landmine combines a config switch with a fixed rarity of 16.
        decoration.add(gated.apply("landmine_he", new JsonObject[]{
            ModBiomeModifiers.cfgSwitch(WorldgenKeys.BOSNIA),
            Features.rarity(16)
        }));
        decoration.add(gated.apply("corrupted_broadcaster", new JsonObject[]{
            ModBiomeModifiers.cfgChance(WorldgenKeys.BROADCASTER)
        }));
        // Declared without gated, so its placement has only a fresh biome filter and no square or
        // heightmap step.
        Features.configured(NS, "blueprint_chest", NS + ":blueprint_chest", null);
        Features.placed(NS, "blueprint_chest", NS + ":blueprint_chest", new JsonObject[]{
            Features.biome()
        });
        decoration.add("hbm:blueprint_chest");

        // Adds the five gated features and the blueprint chest to every biome in the
        // minecraft:is_overworld tag at the vegetal_decoration step.
        BiomeModifiers.addFeatures(NS, "legacy_dungeon_blocks", "#minecraft:is_overworld", decoration, "vegetal_decoration");

        // The capsule is declared after the overworld modifier and kept out of decoration, so it
        // is added only through its own modifier below.
        String capsule = gated.apply("landed_capsule", new JsonObject[]{
            ModBiomeModifiers.cfgChance(WorldgenKeys.CAPSULE)
        });
        // Targets the single biome minecraft:beach rather than a tag.
        BiomeModifiers.addFeatures(NS, "landed_capsule", "minecraft:beach", List.of(capsule), "vegetal_decoration");
    }

}
