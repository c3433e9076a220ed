/*
 * Holds named LegacyBlock handles for the legacy dungeon routines in two static holder classes:
 * ModBlocks builds each handle with LegacyBlock.hbm and Blocks builds each with
 * LegacyBlock.vanilla, each from a string name. Callers reach a handle as a static field, such as
 * ModBlocks.concrete or Blocks.air. Each holder is its own class, so under Java's rules its static
 * initializer runs on the first access to one of its own fields and then creates every handle of
 * that holder in declaration order. Touching one holder does not initialize the other, and no
 * handle is created per call: every reader shares the one reference a field holds.
 */
package com.selnera.world.gen;

import com.selnera.world.gen.component.LegacyBlock;

/**
 * Block handles used by the legacy dungeon routines.
 */
public final class LegacyDungeonBlocks {

	/**
	 * The outer class keeps no state of its own and holds only the two nested holders; the private
	 * constructor keeps it from being instantiated.
	 */
	private LegacyDungeonBlocks() {
	}

    /** Blocks of this mod. */
    public static final class ModBlocks {

        /**
         * Only static handles live here, so the private constructor leaves no way to create an
         * instance and the fields are reached through the class name.
         */
        private ModBlocks() {
        }

        /**
         * Each field name matches the string passed to the factory letter for letter, with
         * crashed_balefire as the single exception in this holder. Fields are in alphabetical
         * order of field name, so a new entry goes in its sorted place and a rename should keep
         * field and string paired.
         */
        public static final LegacyBlock ancient_scrap = LegacyBlock.hbm("ancient_scrap");
        public static final LegacyBlock barbed_wire = LegacyBlock.hbm("barbed_wire");
        public static final LegacyBlock block_lead = LegacyBlock.hbm("block_lead");
        public static final LegacyBlock block_meteor = LegacyBlock.hbm("block_meteor");
        public static final LegacyBlock block_uranium = LegacyBlock.hbm("block_uranium");
        public static final LegacyBlock bobblehead = LegacyBlock.hbm("bobblehead");
        /**
         * The brick_concrete variants share one stem and differ only by suffix, so sorted order
         * keeps them together right after the base name.
         */
        public static final LegacyBlock brick_concrete = LegacyBlock.hbm("brick_concrete");
        public static final LegacyBlock brick_concrete_broken = LegacyBlock.hbm("brick_concrete_broken");
        public static final LegacyBlock brick_concrete_cracked = LegacyBlock.hbm("brick_concrete_cracked");
        public static final LegacyBlock brick_concrete_marked = LegacyBlock.hbm("brick_concrete_marked");
        public static final LegacyBlock brick_concrete_mossy = LegacyBlock.hbm("brick_concrete_mossy");
        /**
         * The brick_jungle names are the largest group here that shares a name prefix, seven
         * handles from brick_jungle to brick_jungle_trap, all built with the same factory as the
         * rest of this holder.
         */
        public static final LegacyBlock brick_jungle = LegacyBlock.hbm("brick_jungle");
        public static final LegacyBlock brick_jungle_circle = LegacyBlock.hbm("brick_jungle_circle");
        public static final LegacyBlock brick_jungle_cracked = LegacyBlock.hbm("brick_jungle_cracked");
        public static final LegacyBlock brick_jungle_fragile = LegacyBlock.hbm("brick_jungle_fragile");
        public static final LegacyBlock brick_jungle_glyph = LegacyBlock.hbm("brick_jungle_glyph");
        public static final LegacyBlock brick_jungle_lava = LegacyBlock.hbm("brick_jungle_lava");
        public static final LegacyBlock brick_jungle_trap = LegacyBlock.hbm("brick_jungle_trap");
        public static final LegacyBlock brick_light = LegacyBlock.hbm("brick_light");
        public static final LegacyBlock brick_obsidian = LegacyBlock.hbm("brick_obsidian");
        public static final LegacyBlock cable_switch = LegacyBlock.hbm("cable_switch");
        public static final LegacyBlock capacitor_copper = LegacyBlock.hbm("capacitor_copper");
        public static final LegacyBlock concrete = LegacyBlock.hbm("concrete");
        public static final LegacyBlock concrete_pillar = LegacyBlock.hbm("concrete_pillar");
        public static final LegacyBlock concrete_smooth = LegacyBlock.hbm("concrete_smooth");
        /** Registered as "crashed_bomb". */
        public static final LegacyBlock crashed_balefire = LegacyBlock.hbm("crashed_bomb");
        /**
         * crashed_balefire sits before crate because the order goes by field name, not by the
         * string the field passes to the factory.
         */
        public static final LegacyBlock crate = LegacyBlock.hbm("crate");
        public static final LegacyBlock crate_ammo = LegacyBlock.hbm("crate_ammo");
        public static final LegacyBlock crate_can = LegacyBlock.hbm("crate_can");
        public static final LegacyBlock crate_jungle = LegacyBlock.hbm("crate_jungle");
        public static final LegacyBlock crate_metal = LegacyBlock.hbm("crate_metal");
        public static final LegacyBlock crate_steel = LegacyBlock.hbm("crate_steel");
        public static final LegacyBlock deco_lead = LegacyBlock.hbm("deco_lead");
        public static final LegacyBlock deco_red_copper = LegacyBlock.hbm("deco_red_copper");
        public static final LegacyBlock deco_steel = LegacyBlock.hbm("deco_steel");
        public static final LegacyBlock deco_titanium = LegacyBlock.hbm("deco_titanium");
        public static final LegacyBlock deco_tungsten = LegacyBlock.hbm("deco_tungsten");
        public static final LegacyBlock fence_metal = LegacyBlock.hbm("fence_metal");
        public static final LegacyBlock fusion_hatch = LegacyBlock.hbm("fusion_hatch");
        public static final LegacyBlock fusion_heater = LegacyBlock.hbm("fusion_heater");
        public static final LegacyBlock gas_radon_tomb = LegacyBlock.hbm("gas_radon_tomb");
        public static final LegacyBlock geiger = LegacyBlock.hbm("geiger");
        public static final LegacyBlock hadron_coil_alloy = LegacyBlock.hbm("hadron_coil_alloy");
        public static final LegacyBlock machine_centrifuge = LegacyBlock.hbm("machine_centrifuge");
        /**
         * Only the off-state name is held for this machine, as for reinforced_lamp_off below, so
         * code reaches that handle under the _off field name.
         */
        public static final LegacyBlock machine_electric_furnace_off = LegacyBlock.hbm("machine_electric_furnace_off");
        public static final LegacyBlock machine_puf6_tank = LegacyBlock.hbm("machine_puf6_tank");
        public static final LegacyBlock machine_uf6_tank = LegacyBlock.hbm("machine_uf6_tank");
        public static final LegacyBlock nuke_man = LegacyBlock.hbm("nuke_man");
        public static final LegacyBlock ore_nether_plutonium = LegacyBlock.hbm("ore_nether_plutonium");
        public static final LegacyBlock ore_schrabidium = LegacyBlock.hbm("ore_schrabidium");
        public static final LegacyBlock pole_satellite_receiver = LegacyBlock.hbm("pole_satellite_receiver");
        public static final LegacyBlock pole_top = LegacyBlock.hbm("pole_top");
        public static final LegacyBlock pwr_control = LegacyBlock.hbm("pwr_control");
        public static final LegacyBlock pwr_fuel = LegacyBlock.hbm("pwr_fuel");
        /**
         * red_cable and red_wire_coated are separate handles with distinct strings; each factory
         * call yields its own field.
         */
        public static final LegacyBlock red_cable = LegacyBlock.hbm("red_cable");
        public static final LegacyBlock red_wire_coated = LegacyBlock.hbm("red_wire_coated");
        public static final LegacyBlock reinforced_brick = LegacyBlock.hbm("reinforced_brick");
        public static final LegacyBlock reinforced_glass = LegacyBlock.hbm("reinforced_glass");
        public static final LegacyBlock reinforced_lamp_off = LegacyBlock.hbm("reinforced_lamp_off");
        public static final LegacyBlock reinforced_light = LegacyBlock.hbm("reinforced_light");
        public static final LegacyBlock reinforced_sand = LegacyBlock.hbm("reinforced_sand");
        public static final LegacyBlock reinforced_stone = LegacyBlock.hbm("reinforced_stone");
        public static final LegacyBlock sellafield = LegacyBlock.hbm("sellafield");
        public static final LegacyBlock sellafield_slaked = LegacyBlock.hbm("sellafield_slaked");
        public static final LegacyBlock steel_poles = LegacyBlock.hbm("steel_poles");
        public static final LegacyBlock tape_recorder = LegacyBlock.hbm("tape_recorder");
        public static final LegacyBlock toxic_block = LegacyBlock.hbm("toxic_block");
        public static final LegacyBlock waste_earth = LegacyBlock.hbm("waste_earth");
        public static final LegacyBlock waste_planks = LegacyBlock.hbm("waste_planks");
        public static final LegacyBlock yellow_barrel = LegacyBlock.hbm("yellow_barrel");
    }

    /**
     * Vanilla blocks.
     */
    public static final class Blocks {

        /**
         * Kept apart from ModBlocks so that reading a vanilla handle does not run the ModBlocks
         * initializer, and the reverse; the private constructor again blocks instances.
         */
        private Blocks() {
        }

        /**
         * Every vanilla handle passes the same string as its field name, with no exception in this
         * holder, and the list is sorted by field name as in ModBlocks.
         */
        public static final LegacyBlock air = LegacyBlock.vanilla("air");
        public static final LegacyBlock bedrock = LegacyBlock.vanilla("bedrock");
        public static final LegacyBlock bookshelf = LegacyBlock.vanilla("bookshelf");
        public static final LegacyBlock chest = LegacyBlock.vanilla("chest");
        public static final LegacyBlock dirt = LegacyBlock.vanilla("dirt");
        public static final LegacyBlock double_wooden_slab = LegacyBlock.vanilla("double_wooden_slab");
        public static final LegacyBlock fence = LegacyBlock.vanilla("fence");
        public static final LegacyBlock flower_pot = LegacyBlock.vanilla("flower_pot");
        /**
         * Names are used as written, so grass, snow_layer and stonebrick keep the same spelling in
         * both the field and the string.
         */
        public static final LegacyBlock grass = LegacyBlock.vanilla("grass");
        public static final LegacyBlock gravel = LegacyBlock.vanilla("gravel");
        public static final LegacyBlock hardened_clay = LegacyBlock.vanilla("hardened_clay");
        public static final LegacyBlock iron_door = LegacyBlock.vanilla("iron_door");
        public static final LegacyBlock ladder = LegacyBlock.vanilla("ladder");
        public static final LegacyBlock lava = LegacyBlock.vanilla("lava");
        public static final LegacyBlock lever = LegacyBlock.vanilla("lever");
        public static final LegacyBlock mob_spawner = LegacyBlock.vanilla("mob_spawner");
        public static final LegacyBlock oak_stairs = LegacyBlock.vanilla("oak_stairs");
        public static final LegacyBlock obsidian = LegacyBlock.vanilla("obsidian");
        public static final LegacyBlock planks = LegacyBlock.vanilla("planks");
        public static final LegacyBlock redstone_block = LegacyBlock.vanilla("redstone_block");
        public static final LegacyBlock redstone_wire = LegacyBlock.vanilla("redstone_wire");
        public static final LegacyBlock sand = LegacyBlock.vanilla("sand");
        public static final LegacyBlock sandstone = LegacyBlock.vanilla("sandstone");
        public static final LegacyBlock snow_layer = LegacyBlock.vanilla("snow_layer");
        public static final LegacyBlock stained_hardened_clay = LegacyBlock.vanilla("stained_hardened_clay");
        public static final LegacyBlock stone = LegacyBlock.vanilla("stone");
        public static final LegacyBlock stone_brick_stairs = LegacyBlock.vanilla("stone_brick_stairs");
        public static final LegacyBlock stone_stairs = LegacyBlock.vanilla("stone_stairs");
        public static final LegacyBlock stonebrick = LegacyBlock.vanilla("stonebrick");
        public static final LegacyBlock torch = LegacyBlock.vanilla("torch");
        /**
         * As with the _off names in ModBlocks, the repeater is held only under its unpowered name.
         */
        public static final LegacyBlock unpowered_repeater = LegacyBlock.vanilla("unpowered_repeater");
        public static final LegacyBlock vine = LegacyBlock.vanilla("vine");
        public static final LegacyBlock wall_sign = LegacyBlock.vanilla("wall_sign");
        public static final LegacyBlock water = LegacyBlock.vanilla("water");
        public static final LegacyBlock web = LegacyBlock.vanilla("web");
        public static final LegacyBlock wooden_door = LegacyBlock.vanilla("wooden_door");
        public static final LegacyBlock wooden_slab = LegacyBlock.vanilla("wooden_slab");
    }
}
