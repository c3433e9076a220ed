/*
 * Declares a fixed set of block, item and entity-type tags through the Tags builder, guarded by a
 * static flag so the work runs once per class load. declare() calls lists() and then repairs().
 * lists() builds named tags in the hbm, c and minecraft namespaces. repairs() builds one hbm item
 * tag per repair set through the repair helper. The flag is the only state, and no call order is
 * needed beyond calling declare().
 */
package com.selnera.lib;

import dev.golem.core.dejson.Tags;

/**
 * Holds only static members, and its constructor is private, so it is never instantiated and acts
 * as a one-shot registration holder.
 */
public final class ModTagDeclarations {

    /**
     * False until the first declare() call; after that it stays true for the life of the class, so
     * later calls do nothing.
     */
    private static boolean declared;

    private ModTagDeclarations() {}

    /**
     * Entry point that registers every tag below in one pass; calling it twice is harmless because
     * of the flag check.
     */
    public static void declare() {
        if(declared) return;
        // The flag is set before lists() and repairs() run, so if either throws partway, a later
        // declare() call still returns at the check and does not retry.
        declared = true;
        lists();
        repairs();
    }

    private static void lists() {
        // Tags.of takes kind, namespace and path, and the chain ends with register(). Entries with
        // a leading # are references to other tags, following the Minecraft tag convention. Here
        // two vanilla tags and three single blocks go in values, while the hbm machines and crates
        // are passed through optional instead.
        Tags.of("block", "hbm", "fbi_breakable")
            .values("#minecraft:wooden_doors", "minecraft:iron_door",
                    "#minecraft:wooden_trapdoors",
                    "minecraft:chest", "minecraft:trapped_chest")
            .optional(
                "hbm:machine_press", "hbm:machine_chemical_plant",
                "hbm:machine_chemical_factory", "hbm:machine_purex",
                "hbm:machine_crystallizer", "hbm:machine_cyclotron",
                "hbm:machine_epress", "hbm:machine_diesel",
                "hbm:machine_industrial_turbine", "hbm:machine_chungus",
                "hbm:machine_rtg_grey",
                "hbm:crate_iron", "hbm:crate_steel")
            .register();
        // Registered with neither values nor optional entries, so this declaration alone gives the
        // tag no members.
        Tags.of("block", "hbm", "fleija_immune").register();
        // The tag's only entry is the ae2 cluster, and it is passed through optional rather than
        // values.
        Tags.of("item", "hbm", "certus_quartz_clusters")
            .optional("ae2:quartz_cluster")
            .register();
        // Uses the shared c namespace. The slash in the path puts the tag under a gems folder, so
        // its id is c:gems/certus_quartz.
        Tags.of("item", "c", "gems/certus_quartz")
            .optional("ae2:certus_quartz_crystal")
            .register();
        // Every entry here goes through optional, even though all of them are in the mod's own hbm
        // namespace.
        Tags.of("block", "hbm", "meteorite_replaceable")
            .optional("hbm:block_meteor_molten",
                    "hbm:ore_meteor_iron", "hbm:ore_meteor_copper",
                    "hbm:ore_meteor_aluminium", "hbm:ore_meteor_rareearth",
                    "hbm:ore_meteor_cobalt",
                    "hbm:block_meteor", "hbm:block_meteor_cobble",
                    "hbm:block_meteor_broken", "hbm:block_meteor_treasure")
            .register();
        // Tags.block takes namespace, path and then entries as varargs, with no separate optional
        // list. This tag pulls in the #minecraft:impermeable tag, plus the plain glass pane and
        // all 16 stained panes, for 17 pane ids in total.
        Tags.block("hbm", "shatters_when_shot",
            "#minecraft:impermeable",
            "minecraft:glass_pane", "minecraft:white_stained_glass_pane",
            "minecraft:orange_stained_glass_pane", "minecraft:magenta_stained_glass_pane",
            "minecraft:light_blue_stained_glass_pane", "minecraft:yellow_stained_glass_pane",
            "minecraft:lime_stained_glass_pane", "minecraft:pink_stained_glass_pane",
            "minecraft:gray_stained_glass_pane", "minecraft:light_gray_stained_glass_pane",
            "minecraft:cyan_stained_glass_pane", "minecraft:purple_stained_glass_pane",
            "minecraft:blue_stained_glass_pane", "minecraft:brown_stained_glass_pane",
            "minecraft:green_stained_glass_pane", "minecraft:red_stained_glass_pane",
            "minecraft:black_stained_glass_pane"
        );
        // Mixes vanilla ground blocks with the mod's own altered dirt and sand variants.
        Tags.block("hbm", "pump_ground",
            "minecraft:grass_block", "minecraft:dirt", "minecraft:sand",
            "minecraft:mycelium",
            "hbm:waste_earth", "hbm:dirt_dead", "hbm:dirt_oily",
            "hbm:sand_dirty", "hbm:sand_dirty_red"
        );
        // Holds nothing but a reference to the shared c:ores/uranium tag, so its members follow
        // whatever that tag contains.
        Tags.block("hbm", "uranium_ores", "#c:ores/uranium");
        // Entity-type tag listing five hbm entities.
        Tags.entityType("hbm", "bosses",
            "hbm:entity_elder_one", "hbm:entity_mob_mask_man",
            "hbm:entity_ufo", "hbm:entity_balls_o_tron",
            "hbm:entity_mob_hunter_chopper"
        );
        // Lists 23 scrap plastic items: 3 boards, 7 bridges, 6 cpu parts, a memory socket, 4
        // memory variants and 2 card parts.
        Tags.item("hbm", "scrap_plastic",
            "hbm:scrap_plastic_board_blank", "hbm:scrap_plastic_board_transistor",
            "hbm:scrap_plastic_board_converter",
            "hbm:scrap_plastic_bridge_north", "hbm:scrap_plastic_bridge_south",
            "hbm:scrap_plastic_bridge_io", "hbm:scrap_plastic_bridge_bus",
            "hbm:scrap_plastic_bridge_chipset", "hbm:scrap_plastic_bridge_cmos",
            "hbm:scrap_plastic_bridge_bios",
            "hbm:scrap_plastic_cpu_register", "hbm:scrap_plastic_cpu_clock",
            "hbm:scrap_plastic_cpu_logic", "hbm:scrap_plastic_cpu_cache",
            "hbm:scrap_plastic_cpu_ext", "hbm:scrap_plastic_cpu_socket",
            "hbm:scrap_plastic_mem_socket",
            "hbm:scrap_plastic_mem_16k_a", "hbm:scrap_plastic_mem_16k_b",
            "hbm:scrap_plastic_mem_16k_c", "hbm:scrap_plastic_mem_16k_d",
            "hbm:scrap_plastic_card_board", "hbm:scrap_plastic_card_processor"
        );
        Tags.item("hbm", "steel_scaffolds",
            "hbm:steel_scaffold", "hbm:steel_scaffold_red",
            "hbm:steel_scaffold_white", "hbm:steel_scaffold_yellow"
        );
        Tags.item("hbm", "sandstones",
            "minecraft:sandstone", "minecraft:chiseled_sandstone", "minecraft:cut_sandstone"
        );
        Tags.item("hbm", "stone_slabs",
            "minecraft:smooth_stone_slab", "minecraft:sandstone_slab",
            "minecraft:petrified_oak_slab", "minecraft:cobblestone_slab",
            "minecraft:brick_slab", "minecraft:stone_brick_slab",
            "minecraft:nether_brick_slab", "minecraft:quartz_slab"
        );

        // Raw fish items.
        Tags.item("hbm", "raw_fishes",
            "minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish"
        );
        // Lists 11 fresh rods, while the depleted tag below lists only 9. The th232 and lithium
        // rods have no depleted entry, so the two lists do not line up by position.
        Tags.item("hbm", "zirnox_rods",
            "hbm:rod_zirnox_natural_uranium_fuel", "hbm:rod_zirnox_uranium_fuel",
            "hbm:rod_zirnox_th232_fuel", "hbm:rod_zirnox_thorium_fuel",
            "hbm:rod_zirnox_mox_fuel", "hbm:rod_zirnox_plutonium_fuel",
            "hbm:rod_zirnox_u233_fuel", "hbm:rod_zirnox_u235_fuel",
            "hbm:rod_zirnox_les_fuel", "hbm:rod_zirnox_lithium_fuel",
            "hbm:rod_zirnox_zfb_mox_fuel"
        );
        // Its entries follow the same names as the fresh rods, each with depleted inserted after
        // rod_zirnox.
        Tags.item("hbm", "zirnox_depleted_rods",
            "hbm:rod_zirnox_depleted_natural_uranium_fuel", "hbm:rod_zirnox_depleted_uranium_fuel",
            "hbm:rod_zirnox_depleted_thorium_fuel", "hbm:rod_zirnox_depleted_mox_fuel",
            "hbm:rod_zirnox_depleted_plutonium_fuel", "hbm:rod_zirnox_depleted_u233_fuel",
            "hbm:rod_zirnox_depleted_u235_fuel", "hbm:rod_zirnox_depleted_les_fuel",
            "hbm:rod_zirnox_depleted_zfb_mox_fuel"
        );

        // minecraft: namespace additions (vanilla tags the mod contributes to)
        Tags.block("minecraft", "beacon_base_blocks",
            "hbm:block_actinium", "hbm:block_bakelite",
            "hbm:block_bismuth", "hbm:block_cadmium",
            "hbm:block_coltan", "hbm:block_lanthanium",
            "hbm:block_niobium", "hbm:block_polymer",
            "hbm:block_rubber", "hbm:block_tantalium",
            "hbm:block_zirconium", "hbm:block_tcalloy",
            "hbm:block_cdalloy", "hbm:block_australium",
            "hbm:block_lithium", "hbm:block_waste",
            "hbm:block_waste_painted", "hbm:block_waste_vitrified",
            "hbm:block_yellowcake", "hbm:block_aluminium",
            "hbm:block_beryllium", "hbm:block_boron",
            "hbm:block_cobalt", "hbm:block_combine_steel",
            "hbm:block_desh", "hbm:block_dineutronium",
            "hbm:block_dura_steel", "hbm:block_euphemium",
            "hbm:block_fluorite", "hbm:block_lead",
            "hbm:block_magnetized_tungsten", "hbm:block_mox_fuel",
            "hbm:block_neptunium", "hbm:block_niter",
            "hbm:block_plutonium", "hbm:block_plutonium_fuel",
            "hbm:block_polonium", "hbm:block_pu238",
            "hbm:block_pu239", "hbm:block_pu240",
            "hbm:block_pu_mix", "hbm:block_ra226",
            "hbm:block_red_copper", "hbm:block_red_phosphorus",
            "hbm:block_schrabidate", "hbm:block_schrabidium",
            "hbm:block_schrabidium_fuel", "hbm:block_schraranium",
            "hbm:block_solinium", "hbm:block_starmetal",
            "hbm:block_steel", "hbm:block_sulfur",
            "hbm:block_thorium", "hbm:block_thorium_fuel",
            "hbm:block_titanium", "hbm:block_trinitite",
            "hbm:block_tungsten",
            "hbm:block_u233", "hbm:block_u235",
            "hbm:block_u238", "hbm:block_uranium",
            "hbm:block_uranium_fuel", "hbm:block_white_phosphorus"
        );
        // Adds ten hbm entities to the vanilla arthropod entity-type tag: nine glyphid kinds and
        // the parasite maggot.
        Tags.entityType("minecraft", "arthropod",
            "hbm:entity_glyphid", "hbm:entity_glyphid_behemoth",
            "hbm:entity_glyphid_blaster", "hbm:entity_glyphid_bombardier",
            "hbm:entity_glyphid_brawler", "hbm:entity_glyphid_brenda",
            "hbm:entity_glyphid_digger", "hbm:entity_glyphid_nuclear",
            "hbm:entity_glyphid_scout",
            "hbm:entity_parasite_maggot"
        );
        // Adds a single hbm entity to the vanilla undead entity-type tag.
        Tags.entityType("minecraft", "undead", "hbm:entity_undead_soldier");
        // Adds 56 hbm items to the vanilla dyes item tag, grouped by the inline comments below.
        Tags.item("minecraft", "dyes",
            // chemistry dye powders
            "hbm:chemical_dye_black", "hbm:chemical_dye_blue", "hbm:chemical_dye_brown",
            "hbm:chemical_dye_cyan", "hbm:chemical_dye_gray", "hbm:chemical_dye_green",
            "hbm:chemical_dye_lightblue", "hbm:chemical_dye_lime", "hbm:chemical_dye_magenta",
            "hbm:chemical_dye_orange", "hbm:chemical_dye_pink", "hbm:chemical_dye_purple",
            "hbm:chemical_dye_red", "hbm:chemical_dye_silver", "hbm:chemical_dye_white",
            "hbm:chemical_dye_yellow",
            // crayons
            "hbm:crayon_black", "hbm:crayon_blue", "hbm:crayon_brown", "hbm:crayon_cyan",
            "hbm:crayon_gray", "hbm:crayon_green", "hbm:crayon_lightblue", "hbm:crayon_lime",
            "hbm:crayon_magenta", "hbm:crayon_orange", "hbm:crayon_pink", "hbm:crayon_purple",
            "hbm:crayon_red", "hbm:crayon_silver", "hbm:crayon_white", "hbm:crayon_yellow",
            // minerals
            "hbm:cinnabar", "hbm:fluorite",
            // tars and powders
            "hbm:oil_tar_coal", "hbm:oil_tar_crack", "hbm:oil_tar_crude", "hbm:oil_tar_paraffin",
            "hbm:oil_tar_wax", "hbm:oil_tar_wood",
            "hbm:powder_ash_coal", "hbm:powder_ash_fly", "hbm:powder_ash_fullerene",
            "hbm:powder_ash_misc", "hbm:powder_ash_soot", "hbm:powder_ash_wood",
            "hbm:powder_cadmium", "hbm:powder_coal", "hbm:powder_lapis",
            "hbm:powder_lignite", "hbm:powder_titanium", "hbm:sulfur"
        );

        // Adds three hbm items to the vanilla wolf_food tag.
        Tags.item("minecraft", "wolf_food",
            "hbm:ingot_semtex", "hbm:glyphid_meat", "hbm:glyphid_meat_grilled"
        );
    }

    /**
     * Each call creates the item tag hbm:repairs/<set>, filled with the listed materials.
     */
    private static void repairs() {
        repair("asbestos",       "hbm:asbestos_cloth");
        repair("bj",             "hbm:plate_armor_lunar");
        // Called with no materials, so the varargs array is empty and the tag gets an empty values
        // list. The same holds for starmetal and t51.
        repair("cobalt");
        repair("dns",            "hbm:plate_armor_dnt");
        repair("hazmat_cloth",   "hbm:hazmat_cloth");
        repair("hazmat_cloth_grey", "hbm:hazmat_cloth_grey");
        repair("hazmat_cloth_red",  "hbm:hazmat_cloth_red");
        repair("paa",            "hbm:plate_paa");
        repair("schrabidium",    "hbm:ingot_schrabidium");
        repair("security",       "hbm:plate_kevlar");
        repair("starmetal");
        repair("steel",          "hbm:ingot_steel");
        repair("t51");
        repair("taurun",         "hbm:plate_iron");
        repair("titanium",       "hbm:ingot_titanium");
    }

    /**
     * Builds the path by string concatenation and passes every material through values, never
     * through optional. For example, repair("steel", "hbm:ingot_steel") becomes Tags.of("item",
     * "hbm", "repairs/steel").values("hbm:ingot_steel").register().
     */
    private static void repair(String set, String... materials) {
        Tags.of("item", "hbm", "repairs/" + set).values(materials).register();
    }
}
