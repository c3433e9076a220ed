/*
 * Holds the string IDs of data components as public compile-time constants, grouped by the banner
 * comments. Each value is the namespace hbm, a colon and then the field's own name, written in
 * lowercase letters, digits and underscores, so the values are as distinct as the field names.
 * Each field is a static final String set from a literal, so the Java compiler inlines its value
 * into the classes that read it. A changed value therefore only reaches those classes once they
 * are recompiled.
 */
package com.selnera.lib;

/**
 * Central registry of data component string IDs.
 */
public final class ComponentIds {

    /**
     * The private constructor, together with the final class, leaves the type with no instances;
     * it serves only as a namespace for the static fields below.
     */
    private ComponentIds() {}

    /**
     * The string identifies a component, not the field: renaming a field keeps the ID, while
     * editing the literal makes a different ID, so anything matching on the old string no longer
     * matches this constant.
     */
    public static final String fluid = "hbm:fluid";
    public static final String fluid_amount = "hbm:fluid_amount";
    public static final String fluid_pressure = "hbm:fluid_pressure";
    public static final String mat_amount = "hbm:mat_amount";

    /**
     * The field names keep the same lowercase snake case as their values, unlike usual Java
     * constant style; keeping that pairing when adding entries lets each value be read off its
     * field name.
     */
    public static final String has_cog = "hbm:has_cog";
    public static final String has_blade = "hbm:has_blade";
    public static final String armor_mods = "hbm:armor_mods";
    public static final String armor_charge = "hbm:armor_charge";
    public static final String watz_yield = "hbm:watz_yield";
    public static final String b92_energy = "hbm:b92_energy";
    public static final String plate_fuel_life = "hbm:plate_fuel_life";
    public static final String bedrock_ore_composition = "hbm:bedrock_ore_composition";
    public static final String bedrock_ore_density = "hbm:bedrock_ore_density";
    /**
     * battery_charge here and battery_power, battery_redd_power and capacitor_power further down
     * are separate strings, so each names its own component even where the names look alike.
     */
    public static final String battery_charge = "hbm:battery_charge";

    public static final String fuel_waste_hot = "hbm:fuel_waste_hot";
    public static final String neutron_activation = "hbm:neutron_activation";

    // ── Core scalars ──
    public static final String heat = "hbm:heat";
    public static final String material = "hbm:material";

    // ── Radiation / hazard ──
    public static final String ntm_red_pill = "hbm:ntm_red_pill";
    public static final String ntm_cyanide = "hbm:ntm_cyanide";
    public static final String ntm_contagion = "hbm:ntm_contagion";

    // ── AMS lens ──
    public static final String ams_lens_damage = "hbm:ams_lens_damage";

    // ── Book / lore ──
    public static final String book_lore = "hbm:book_lore";

    public static final String persistent_data = "hbm:persistent_data";
    public static final String drone_linker_position = "hbm:drone_linker_position";

    // ── Misc item flags ──
    public static final String broken_item = "hbm:broken_item";
    public static final String charges = "hbm:charges";
    public static final String pager_channel = "hbm:pager_channel";
    public static final String wire_start = "hbm:wire_start";

    // ── Capacitors / energy ──
    public static final String battery_power = "hbm:battery_power";
    public static final String battery_redd_power = "hbm:battery_redd_power";
    public static final String battery_redd_muffled = "hbm:battery_redd_muffled";
    public static final String capacitor_power = "hbm:capacitor_power";

    public static final String arty_designator_target = "hbm:arty_designator_target";
    public static final String rbmk_tool_target = "hbm:rbmk_tool_target";
    public static final String detonator_target = "hbm:detonator_target";
    public static final String tool_ability = "hbm:tool_ability";

    // ── RBMK / fuel ──
    public static final String rbmk_fuel = "hbm:rbmk_fuel";
    public static final String rbmk_pellet = "hbm:rbmk_pellet";
    /**
     * The three depletion IDs are separate strings, one per field, rather than one shared
     * depletion key.
     */
    public static final String pellet_depletion = "hbm:pellet_depletion";
    public static final String pile_rod_depletion = "hbm:pile_rod_depletion";
    public static final String icf_depletion = "hbm:icf_depletion";

    // ── ICF ──
    public static final String icf_type1 = "hbm:icf_type1";
    /**
     * icf_type1 and icf_type2 differ only in their trailing digit, which is part of the path
     * itself.
     */
    public static final String icf_type2 = "hbm:icf_type2";
    public static final String pipette = "hbm:pipette";

    // ── Tile anchors ──
    public static final String anchor_position = "hbm:anchor_position";

    public static final String coltass = "hbm:coltass";
    public static final String sat_frequency = "hbm:sat_frequency";
    public static final String zirnox_life = "hbm:zirnox_life";
    public static final String tablet_seed = "hbm:tablet_seed";
    public static final String key_pins = "hbm:key_pins";
    public static final String gas_mask_filter = "hbm:gas_mask_filter";
    public static final String grenade = "hbm:grenade";
    public static final String potatos_timer = "hbm:potatos_timer";

    public static final String unstable_timer = "hbm:unstable_timer";
    public static final String torch_oxygen = "hbm:torch_oxygen";
    public static final String torch_unsaturateds = "hbm:torch_unsaturateds";

    public static final String mirror_target = "hbm:mirror_target";

    public static final String icf_muon = "hbm:icf_muon";
    public static final String turret_whitelist = "hbm:turret_whitelist";
    public static final String blueprint_pool = "hbm:blueprint_pool";
    public static final String fluid_multi = "hbm:fluid_multi";
    public static final String giant_tank_mode = "hbm:giant_tank_mode";
    public static final String gun_data = "hbm:gun_data";

    public static final String coordinate_position = "hbm:coordinate_position";
    public static final String gun_state = "hbm:gun_state";
    // ── Gun casing bag ──
    public static final String casing_bag = "hbm:casing_bag";
    public static final String casing_progress = "hbm:casing_progress";
    // ── Ammo loading ──
    public static final String ammo_bag = "hbm:ammo_bag";

    /**
     * designator_x and designator_z are two IDs, one per coordinate, whereas coordinate_position
     * and anchor_position are each a single ID.
     */
    public static final String designator_x = "hbm:designator_x";
    public static final String designator_z = "hbm:designator_z";
    public static final String settings_tool = "hbm:settings_tool";
    public static final String tele_link = "hbm:tele_link";

    public static final String hazard_radiation = "hbm:hazard_radiation";
    public static final String jetpack_state = "hbm:jetpack_state";
    public static final String tool_fuel = "hbm:tool_fuel";
    public static final String jetpack_fuel = "hbm:jetpack_fuel";
    public static final String custom_machine = "hbm:custom_machine";

    public static final String toolbox = "hbm:toolbox";
    /**
     * toolbox_open is not derived from toolbox at runtime but written out as its own literal, so
     * the two stay independent strings.
     */
    public static final String toolbox_open = "hbm:toolbox_open";
    public static final String kit_contents = "hbm:kit_contents";
    public static final String plastic_bag = "hbm:plastic_bag";
    public static final String rebar_pos = "hbm:rebar_pos";
    public static final String rebar_concrete = "hbm:rebar_concrete";
    public static final String cart_base = "hbm:cart_base";
    public static final String wrong_water_table = "hbm:wrong_water_table";

    public static final String missile_custom_parts = "hbm:missile_custom_parts";

    public static final String detonator_positions = "hbm:detonator_positions";
    public static final String arty_cargo = "hbm:arty_cargo";
    public static final String forge_count = "hbm:forge_count";

    public static final String reactor_sensor_target = "hbm:reactor_sensor_target";
    /**
     * A new entry needs a field whose literal is hbm: followed by the field name; a literal that
     * repeats an existing one would make two fields name the same component.
     */
    public static final String containment_box = "hbm:containment_box";
}
