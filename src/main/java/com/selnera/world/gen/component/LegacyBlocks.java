/*
 * Holds a fixed catalogue of block handles that structure templates refer to by Java field name.
 * Each handle is created once, through the vanilla or hbm factory on LegacyBlock, from a
 * lower-case string. Vanilla and Mod are separate nested holder classes. Java initializes each one
 * the first time one of its fields is read, so using one does not build the other's handles, and
 * inside each class the fields are built in declaration order. Every field is static final and the
 * class has no methods, so nothing here changes after initialization. Changing a string changes
 * what every template using that field gets. Renaming or removing a field makes every template
 * that names it fail to compile.
 */
package com.selnera.world.gen.component;

/** Named block handles for structure templates, split into HBM and vanilla blocks. */
public final class LegacyBlocks {

    /**
     * The private constructor leaves the outer class as a namespace for the two holders only. It
     * can never be instantiated and has no static state of its own, so reading
     * LegacyBlocks.Vanilla or LegacyBlocks.Mod does not depend on any setup here.
     */
    private LegacyBlocks() {
    }

    /** Vanilla Minecraft blocks. */
    public static final class Vanilla {
        /**
         * Vanilla holds only static fields, so no instance is ever needed. The private constructor
         * blocks creating one. The class is initialized, and all of its handles built, on the
         * first read of any of its fields, independently of whether Mod has been loaded.
         */
        private Vanilla() {
        }

        /**
         * Every Vanilla field is built by LegacyBlock.vanilla with a string that matches its field
         * name exactly. The list is in strict alphabetical order by name, with no blank-line
         * groups, and underscore sorts before letters, so stone_stairs comes before stonebrick. A
         * new entry that keeps both patterns lets a reader find a handle by either its field or
         * its string.
         */
        public static final LegacyBlock air = LegacyBlock.vanilla("air");
        public static final LegacyBlock bed = LegacyBlock.vanilla("bed");
        public static final LegacyBlock bookshelf = LegacyBlock.vanilla("bookshelf");
        public static final LegacyBlock brick_block = LegacyBlock.vanilla("brick_block");
        public static final LegacyBlock carpet = LegacyBlock.vanilla("carpet");
        public static final LegacyBlock cauldron = LegacyBlock.vanilla("cauldron");
        public static final LegacyBlock chest = LegacyBlock.vanilla("chest");
        public static final LegacyBlock cocoa = LegacyBlock.vanilla("cocoa");
        public static final LegacyBlock crafting_table = LegacyBlock.vanilla("crafting_table");
        public static final LegacyBlock dark_oak_stairs = LegacyBlock.vanilla("dark_oak_stairs");
        public static final LegacyBlock dirt = LegacyBlock.vanilla("dirt");
        public static final LegacyBlock dispenser = LegacyBlock.vanilla("dispenser");
        /**
         * double_stone_slab and stone_slab are two independent handles with their own strings.
         * Nothing in this class maps one to the other, so which one a template places depends only
         * on which field it reads.
         */
        public static final LegacyBlock double_stone_slab = LegacyBlock.vanilla("double_stone_slab");
        public static final LegacyBlock end_portal_frame = LegacyBlock.vanilla("end_portal_frame");
        public static final LegacyBlock fence = LegacyBlock.vanilla("fence");
        public static final LegacyBlock fence_gate = LegacyBlock.vanilla("fence_gate");
        public static final LegacyBlock flower_pot = LegacyBlock.vanilla("flower_pot");
        public static final LegacyBlock furnace = LegacyBlock.vanilla("furnace");
        public static final LegacyBlock glass_pane = LegacyBlock.vanilla("glass_pane");
        public static final LegacyBlock heavy_weighted_pressure_plate = LegacyBlock.vanilla("heavy_weighted_pressure_plate");
        public static final LegacyBlock hopper = LegacyBlock.vanilla("hopper");
        public static final LegacyBlock iron_bars = LegacyBlock.vanilla("iron_bars");
        public static final LegacyBlock iron_door = LegacyBlock.vanilla("iron_door");
        public static final LegacyBlock ladder = LegacyBlock.vanilla("ladder");
        public static final LegacyBlock lever = LegacyBlock.vanilla("lever");
        /**
         * lit_pumpkin and pumpkin are separate constants rather than one handle with a lit flag. A
         * template picks the lit form by naming this field. The powered and unpowered comparator
         * and repeater pairs below follow the same pattern.
         */
        public static final LegacyBlock lit_pumpkin = LegacyBlock.vanilla("lit_pumpkin");
        public static final LegacyBlock log = LegacyBlock.vanilla("log");
        public static final LegacyBlock nether_brick_stairs = LegacyBlock.vanilla("nether_brick_stairs");
        public static final LegacyBlock noteblock = LegacyBlock.vanilla("noteblock");
        public static final LegacyBlock oak_stairs = LegacyBlock.vanilla("oak_stairs");
        public static final LegacyBlock piston = LegacyBlock.vanilla("piston");
        public static final LegacyBlock planks = LegacyBlock.vanilla("planks");
        /**
         * powered_comparator here and unpowered_comparator further down are distinct handles with
         * distinct strings. Swapping the field a template uses changes the placed state, because
         * no state property is carried by the handle itself. The repeater pair beside each works
         * the same way.
         */
        public static final LegacyBlock powered_comparator = LegacyBlock.vanilla("powered_comparator");
        public static final LegacyBlock powered_repeater = LegacyBlock.vanilla("powered_repeater");
        public static final LegacyBlock pumpkin = LegacyBlock.vanilla("pumpkin");
        public static final LegacyBlock rail = LegacyBlock.vanilla("rail");
        public static final LegacyBlock redstone_lamp = LegacyBlock.vanilla("redstone_lamp");
        public static final LegacyBlock sand = LegacyBlock.vanilla("sand");
        public static final LegacyBlock sandstone = LegacyBlock.vanilla("sandstone");
        public static final LegacyBlock sandstone_stairs = LegacyBlock.vanilla("sandstone_stairs");
        public static final LegacyBlock spruce_stairs = LegacyBlock.vanilla("spruce_stairs");
        public static final LegacyBlock sticky_piston = LegacyBlock.vanilla("sticky_piston");
        public static final LegacyBlock stone_brick_stairs = LegacyBlock.vanilla("stone_brick_stairs");
        public static final LegacyBlock stone_button = LegacyBlock.vanilla("stone_button");
        public static final LegacyBlock stone_slab = LegacyBlock.vanilla("stone_slab");
        public static final LegacyBlock stone_stairs = LegacyBlock.vanilla("stone_stairs");
        public static final LegacyBlock stonebrick = LegacyBlock.vanilla("stonebrick");
        public static final LegacyBlock trapdoor = LegacyBlock.vanilla("trapdoor");
        public static final LegacyBlock tripwire_hook = LegacyBlock.vanilla("tripwire_hook");
        public static final LegacyBlock unpowered_comparator = LegacyBlock.vanilla("unpowered_comparator");
        public static final LegacyBlock unpowered_repeater = LegacyBlock.vanilla("unpowered_repeater");
        public static final LegacyBlock water = LegacyBlock.vanilla("water");
        public static final LegacyBlock web = LegacyBlock.vanilla("web");
        public static final LegacyBlock wooden_door = LegacyBlock.vanilla("wooden_door");
        public static final LegacyBlock wooden_pressure_plate = LegacyBlock.vanilla("wooden_pressure_plate");
        public static final LegacyBlock wooden_slab = LegacyBlock.vanilla("wooden_slab");
        public static final LegacyBlock wool = LegacyBlock.vanilla("wool");
    }

    /** HBM blocks. */
    public static final class Mod {
        /**
         * Mod is a static holder like Vanilla. Its private constructor prevents instances, and its
         * handles are built the first time any Mod field is read, in the order written. Building
         * Mod does not initialize Vanilla, because the one vanilla-backed Mod entry calls
         * LegacyBlock.vanilla directly.
         */
        private Mod() {
        }

        /**
         * Entries are kept alphabetical by field name, with blank lines between first-letter
         * groups. Apart from the entries noted below, the field name equals the string passed to
         * LegacyBlock.hbm.
         */
        public static final LegacyBlock anvil_iron = LegacyBlock.hbm("anvil_iron");
        public static final LegacyBlock asphalt = LegacyBlock.hbm("asphalt");
        public static final LegacyBlock barbed_wire = LegacyBlock.hbm("barbed_wire");
        public static final LegacyBlock barrel_corroded = LegacyBlock.hbm("barrel_corroded");
        public static final LegacyBlock barrel_plastic = LegacyBlock.hbm("barrel_plastic");

        /** Copper is the vanilla metal here, so this names the vanilla copper block. */
        public static final LegacyBlock block_copper = LegacyBlock.vanilla("copper_block");
        /**
         * The hbm factory resumes here. block_copper above is the only Mod field built with
         * LegacyBlock.vanilla, so code that assumes every Mod handle came from LegacyBlock.hbm
         * would be wrong for that one entry.
         */
        public static final LegacyBlock block_lead = LegacyBlock.hbm("block_lead");
        public static final LegacyBlock bobblehead = LegacyBlock.hbm("bobblehead");
        public static final LegacyBlock brick_concrete = LegacyBlock.hbm("brick_concrete");
        public static final LegacyBlock brick_concrete_broken = LegacyBlock.hbm("brick_concrete_broken");
        public static final LegacyBlock brick_concrete_broken_stairs = LegacyBlock.hbm("brick_concrete_broken_stairs");
        public static final LegacyBlock brick_concrete_cracked = LegacyBlock.hbm("brick_concrete_cracked");
        public static final LegacyBlock brick_concrete_cracked_stairs = LegacyBlock.hbm("brick_concrete_cracked_stairs");
        public static final LegacyBlock brick_concrete_mossy = LegacyBlock.hbm("brick_concrete_mossy");
        public static final LegacyBlock brick_concrete_mossy_stairs = LegacyBlock.hbm("brick_concrete_mossy_stairs");
        public static final LegacyBlock brick_concrete_stairs = LegacyBlock.hbm("brick_concrete_stairs");
        public static final LegacyBlock brick_light = LegacyBlock.hbm("brick_light");
        public static final LegacyBlock brick_slab = LegacyBlock.hbm("brick_slab");

        public static final LegacyBlock cable_detector = LegacyBlock.hbm("cable_detector");
        public static final LegacyBlock cable_diode = LegacyBlock.hbm("cable_diode");
        public static final LegacyBlock cable_switch = LegacyBlock.hbm("cable_switch");
        public static final LegacyBlock capacitor_copper = LegacyBlock.hbm("capacitor_copper");
        /**
         * Each concrete shape and finish is its own handle: plain, brick slab, colored,
         * colored_ext, pillar, slab, smooth, smooth stairs, stairs, super and super_broken. A
         * template mixing two finishes therefore names two constants, and adding a finish means
         * adding a field, not a variant argument.
         */
        public static final LegacyBlock concrete = LegacyBlock.hbm("concrete");
        public static final LegacyBlock concrete_brick_slab = LegacyBlock.hbm("concrete_brick_slab");
        public static final LegacyBlock concrete_colored = LegacyBlock.hbm("concrete_colored");
        public static final LegacyBlock concrete_colored_ext = LegacyBlock.hbm("concrete_colored_ext");
        public static final LegacyBlock concrete_pillar = LegacyBlock.hbm("concrete_pillar");
        public static final LegacyBlock concrete_slab = LegacyBlock.hbm("concrete_slab");
        public static final LegacyBlock concrete_smooth = LegacyBlock.hbm("concrete_smooth");
        public static final LegacyBlock concrete_smooth_stairs = LegacyBlock.hbm("concrete_smooth_stairs");
        public static final LegacyBlock concrete_stairs = LegacyBlock.hbm("concrete_stairs");
        public static final LegacyBlock concrete_super = LegacyBlock.hbm("concrete_super");
        public static final LegacyBlock concrete_super_broken = LegacyBlock.hbm("concrete_super_broken");

        /**
         * The field name crashed_balefire differs from its string "crashed_bomb". This is one of
         * the differing entries the comment at the top of the list does not single out. When
         * tracing what a template places, search for the string rather than the field name.
         */
        public static final LegacyBlock crashed_balefire = LegacyBlock.hbm("crashed_bomb");
        public static final LegacyBlock crate = LegacyBlock.hbm("crate");
        public static final LegacyBlock crate_ammo = LegacyBlock.hbm("crate_ammo");
        public static final LegacyBlock crate_can = LegacyBlock.hbm("crate_can");
        public static final LegacyBlock crate_iron = LegacyBlock.hbm("crate_iron");
        public static final LegacyBlock crate_lead = LegacyBlock.hbm("crate_lead");
        public static final LegacyBlock crate_metal = LegacyBlock.hbm("crate_metal");
        public static final LegacyBlock crate_steel = LegacyBlock.hbm("crate_steel");
        public static final LegacyBlock crate_weapon = LegacyBlock.hbm("crate_weapon");

        public static final LegacyBlock deco_beryllium = LegacyBlock.hbm("deco_beryllium");
        /**
         * The computer, the CRT and the toaster are registered one block per model; these three
         * name the first model of each.
         */
        public static final LegacyBlock deco_computer = LegacyBlock.hbm("deco_computer_ibm_300pl");
        /**
         * deco_crt resolves to "deco_crt_clean", the first CRT model covered by the comment above
         * deco_computer. A template wanting a different CRT model cannot get it through this
         * field.
         */
        public static final LegacyBlock deco_crt = LegacyBlock.hbm("deco_crt_clean");
        public static final LegacyBlock deco_lead = LegacyBlock.hbm("deco_lead");
        public static final LegacyBlock deco_loot = LegacyBlock.hbm("deco_loot");
        public static final LegacyBlock deco_pipe_framed_green_rusted = LegacyBlock.hbm("deco_pipe_framed_green_rusted");
        public static final LegacyBlock deco_pipe_framed_rusted = LegacyBlock.hbm("deco_pipe_framed_rusted");
        public static final LegacyBlock deco_pipe_quad_red = LegacyBlock.hbm("deco_pipe_quad_red");
        public static final LegacyBlock deco_pipe_quad_rusted = LegacyBlock.hbm("deco_pipe_quad_rusted");
        public static final LegacyBlock deco_pipe_rim = LegacyBlock.hbm("deco_pipe_rim");
        public static final LegacyBlock deco_pipe_rim_green_rusted = LegacyBlock.hbm("deco_pipe_rim_green_rusted");
        public static final LegacyBlock deco_pipe_rim_rusted = LegacyBlock.hbm("deco_pipe_rim_rusted");
        public static final LegacyBlock deco_red_copper = LegacyBlock.hbm("deco_red_copper");
        public static final LegacyBlock deco_steel = LegacyBlock.hbm("deco_steel");
        public static final LegacyBlock deco_titanium = LegacyBlock.hbm("deco_titanium");
        /**
         * deco_toaster resolves to "deco_toaster_iron", the third of the per-model entries. It is
         * placed by its field name, so the suffix of its string plays no part in where it sits in
         * the list.
         */
        public static final LegacyBlock deco_toaster = LegacyBlock.hbm("deco_toaster_iron");
        public static final LegacyBlock deco_tungsten = LegacyBlock.hbm("deco_tungsten");

        public static final LegacyBlock door_bunker = LegacyBlock.hbm("door_bunker");
        public static final LegacyBlock door_metal = LegacyBlock.hbm("door_metal");
        public static final LegacyBlock door_office = LegacyBlock.hbm("door_office");

        public static final LegacyBlock fan = LegacyBlock.hbm("fan");
        public static final LegacyBlock fence_metal = LegacyBlock.hbm("fence_metal");
        public static final LegacyBlock filing_cabinet = LegacyBlock.hbm("filing_cabinet");
        public static final LegacyBlock fluid_duct_gauge = LegacyBlock.hbm("fluid_duct_gauge");

        public static final LegacyBlock hadron_coil_alloy = LegacyBlock.hbm("hadron_coil_alloy");
        public static final LegacyBlock hev_battery = LegacyBlock.hbm("hev_battery");

        public static final LegacyBlock ladder_steel = LegacyBlock.hbm("ladder_steel");
        public static final LegacyBlock ladder_sturdy = LegacyBlock.hbm("ladder_sturdy");
        public static final LegacyBlock launch_pad_rusted = LegacyBlock.hbm("launch_pad_rusted");
        public static final LegacyBlock lox_barrel = LegacyBlock.hbm("lox_barrel");

        /**
         * For the boiler and the electric furnace, only the _off forms have handles in Mod; no _on
         * counterpart is declared. Templates using these fields therefore place the off forms, and
         * showing a running machine would need a new field. reinforced_lamp_off below is the same
         * case.
         */
        public static final LegacyBlock machine_boiler_off = LegacyBlock.hbm("machine_boiler_off");
        public static final LegacyBlock machine_diesel = LegacyBlock.hbm("machine_diesel");
        public static final LegacyBlock machine_electric_furnace_off = LegacyBlock.hbm("machine_electric_furnace_off");
        public static final LegacyBlock machine_microwave = LegacyBlock.hbm("machine_microwave");
        public static final LegacyBlock machine_shredder = LegacyBlock.hbm("machine_shredder");
        public static final LegacyBlock machine_transformer = LegacyBlock.hbm("machine_transformer");
        public static final LegacyBlock machine_condenser = LegacyBlock.hbm("machine_condenser");
        public static final LegacyBlock meteor_brick = LegacyBlock.hbm("meteor_brick");
        public static final LegacyBlock meteor_brick_cracked = LegacyBlock.hbm("meteor_brick_cracked");
        public static final LegacyBlock meteor_brick_mossy = LegacyBlock.hbm("meteor_brick_mossy");
        public static final LegacyBlock meteor_polished = LegacyBlock.hbm("meteor_polished");
        public static final LegacyBlock meteor_spawner = LegacyBlock.hbm("meteor_spawner");
        /**
         * mine_ap is a plain handle like its neighbours. Nothing in this class sets up or
         * configures the placed block, so any placement behaviour comes from whatever consumes the
         * LegacyBlock.
         */
        public static final LegacyBlock mine_ap = LegacyBlock.hbm("mine_ap");

        public static final LegacyBlock pink_barrel = LegacyBlock.hbm("pink_barrel");
        public static final LegacyBlock plant_flower = LegacyBlock.hbm("plant_flower");
        public static final LegacyBlock pwr_channel = LegacyBlock.hbm("pwr_channel");
        public static final LegacyBlock pwr_control = LegacyBlock.hbm("pwr_control");
        public static final LegacyBlock pwr_fuel = LegacyBlock.hbm("pwr_fuel");

        public static final LegacyBlock radio_telex = LegacyBlock.hbm("radio_telex");
        public static final LegacyBlock radio_torch_receiver = LegacyBlock.hbm("radio_torch_receiver");
        public static final LegacyBlock radio_torch_sender = LegacyBlock.hbm("radio_torch_sender");
        public static final LegacyBlock radiorec = LegacyBlock.hbm("radiorec");
        public static final LegacyBlock red_barrel = LegacyBlock.hbm("red_barrel");
        public static final LegacyBlock red_cable_gauge = LegacyBlock.hbm("red_cable_gauge");
        /**
         * The field reeds resolves to "plant_reeds", so the string has a prefix the field name
         * lacks. Like crashed_balefire, this mismatch is not among the entries singled out at the
         * top of the list.
         */
        public static final LegacyBlock reeds = LegacyBlock.hbm("plant_reeds");
        public static final LegacyBlock reinforced_glass = LegacyBlock.hbm("reinforced_glass");
        public static final LegacyBlock reinforced_lamp_off = LegacyBlock.hbm("reinforced_lamp_off");
        public static final LegacyBlock reinforced_sand = LegacyBlock.hbm("reinforced_sand");
        public static final LegacyBlock reinforced_stone = LegacyBlock.hbm("reinforced_stone");
        public static final LegacyBlock reinforced_stone_stairs = LegacyBlock.hbm("reinforced_stone_stairs");

        /**
         * safe and the steel_ entries that follow all use field names identical to their strings.
         * Renaming one of these fields without changing its string keeps the placed block the same
         * but breaks every template that named the old field.
         */
        public static final LegacyBlock safe = LegacyBlock.hbm("safe");
        public static final LegacyBlock silo_hatch_large = LegacyBlock.hbm("silo_hatch_large");
        public static final LegacyBlock steel_beam = LegacyBlock.hbm("steel_beam");
        public static final LegacyBlock steel_corner = LegacyBlock.hbm("steel_corner");
        public static final LegacyBlock steel_grate = LegacyBlock.hbm("steel_grate");
        public static final LegacyBlock steel_poles = LegacyBlock.hbm("steel_poles");
        public static final LegacyBlock steel_roof = LegacyBlock.hbm("steel_roof");
        public static final LegacyBlock steel_scaffold = LegacyBlock.hbm("steel_scaffold");
        public static final LegacyBlock steel_wall = LegacyBlock.hbm("steel_wall");

        public static final LegacyBlock tape_recorder = LegacyBlock.hbm("tape_recorder");
        public static final LegacyBlock tile_lab = LegacyBlock.hbm("tile_lab");
        public static final LegacyBlock tile_lab_broken = LegacyBlock.hbm("tile_lab_broken");
        public static final LegacyBlock tile_lab_cracked = LegacyBlock.hbm("tile_lab_cracked");
        public static final LegacyBlock toxic_block = LegacyBlock.hbm("toxic_block");
        public static final LegacyBlock trapdoor_steel = LegacyBlock.hbm("trapdoor_steel");
        /**
         * Both turret handles name the damaged forms, and no undamaged turret handle is declared.
         * A template using these fields gets the damaged variants with no way to select another
         * from here.
         */
        public static final LegacyBlock turret_howard_damaged = LegacyBlock.hbm("turret_howard_damaged");
        public static final LegacyBlock turret_sentry_damaged = LegacyBlock.hbm("turret_sentry_damaged");

        public static final LegacyBlock vinyl_tile = LegacyBlock.hbm("vinyl_tile");
        public static final LegacyBlock vitrified_barrel = LegacyBlock.hbm("vitrified_barrel");
        /**
         * Six Mod fields differ from their strings: block_copper, crashed_balefire, deco_computer,
         * deco_crt, deco_toaster and reeds. Any tooling that derives a handle's string from its
         * field name must special-case these six. An entry added after this one is built last
         * during Mod initialization, but since the fields do not read one another, the order does
         * not change any value.
         */
        public static final LegacyBlock waste_planks = LegacyBlock.hbm("waste_planks");
    }
}
