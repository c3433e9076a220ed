/*
 * Holds tag references as string constants, each written as '#', a namespace, a colon and a path.
 * Three namespaces appear: c, the cross-loader common-tag namespace; minecraft, the game's own
 * tags; and hbm. The class has no state and no behaviour beyond the constants, so callers read the
 * fields directly and no order of calls matters. Field names flatten the id: the namespace is
 * dropped for c and kept as a prefix otherwise, and each slash in the path becomes an underscore,
 * as with hbm_repairs_steel for "#hbm:repairs/steel".
 */
package com.selnera.lib;

/**
 * Tag ids as {@code #namespace:path} strings.
 */
public final class TagIds {

    /**
     * The private constructor, together with the final modifier on the class, means no instance or
     * subclass can exist. Every field is static, so reading TagIds.ores needs no object.
     */
    private TagIds() {}

    // Animal foods.
    public static final String animal_foods = "#c:animal_foods";

    // Armors.
    public static final String armors = "#c:armors";
    /**
     * Subgroup ids extend the parent path with a slash, so armors_horse reads "#c:armors/horse"
     * under the "#c:armors" id above. Whether the parent tag actually contains these entries is
     * decided by tag data. This class only holds the strings.
     */
    public static final String armors_horse = "#c:armors/horse";
    /**
     * The leading '#' marks a tag reference rather than a single registry entry in the game's data
     * syntax. APIs that take a bare resource location need it removed:
     * "#c:armors/humanoid".substring(1) gives "c:armors/humanoid". Splitting that at its first ':'
     * gives namespace c and path armors/humanoid.
     */
    public static final String armors_humanoid = "#c:armors/humanoid";
    /**
     * These are static final String fields initialised with literals, which makes them
     * compile-time constants. Code that reads them gets the text copied in when that code is
     * built. Editing a value here therefore reaches other classes only after they are rebuilt too.
     */
    public static final String armors_nautilus = "#c:armors/nautilus";
    /**
     * String literals are interned, so two reads of the same constant compare equal even with ==.
     * An id assembled at run time, for example read from a config file, is a different object.
     * Compare with equals so that a matching id is not reported as a mismatch.
     */
    public static final String armors_wolf = "#c:armors/wolf";

    // Barrels.
    public static final String barrels = "#c:barrels";
    /**
     * barrels_heavy is its own first path segment, not a child of barrels:
     * "#c:barrels_heavy/steel" splits into namespace c and path barrels_heavy/steel. A prefix test
     * on "#c:barrels/" matches barrels_wooden at the end of this group but none of the heavy or
     * light entries.
     */
    public static final String barrels_heavy_any_resistant_alloy = "#c:barrels_heavy/any_resistant_alloy";
    /**
     * Because these fields are constant expressions, they can be used as case labels in a switch
     * on a String or as annotation attribute values. A field filled at run time could not be used
     * in either place.
     */
    public static final String barrels_heavy_cdalloy = "#c:barrels_heavy/cdalloy";
    public static final String barrels_heavy_desh = "#c:barrels_heavy/desh";
    public static final String barrels_heavy_dura_steel = "#c:barrels_heavy/dura_steel";
    public static final String barrels_heavy_ferrouranium = "#c:barrels_heavy/ferrouranium";
    public static final String barrels_heavy_gunmetal = "#c:barrels_heavy/gunmetal";
    public static final String barrels_heavy_saturnite = "#c:barrels_heavy/saturnite";
    public static final String barrels_heavy_steel = "#c:barrels_heavy/steel";
    public static final String barrels_heavy_tcalloy = "#c:barrels_heavy/tcalloy";
    public static final String barrels_heavy_weaponsteel = "#c:barrels_heavy/weaponsteel";
    /**
     * The light barrels do not mirror the heavy ones exactly. any_bismoid_bronze, arsenic_bronze
     * and bismuth_bronze have a light barrel and no heavy one, while ferrouranium has a heavy
     * barrel and no light one. A counterpart cannot be assumed to exist by swapping heavy for
     * light in a name.
     */
    public static final String barrels_light_any_bismoid_bronze = "#c:barrels_light/any_bismoid_bronze";
    public static final String barrels_light_any_resistant_alloy = "#c:barrels_light/any_resistant_alloy";
    public static final String barrels_light_arsenic_bronze = "#c:barrels_light/arsenic_bronze";
    public static final String barrels_light_bismuth_bronze = "#c:barrels_light/bismuth_bronze";
    public static final String barrels_light_cdalloy = "#c:barrels_light/cdalloy";
    public static final String barrels_light_desh = "#c:barrels_light/desh";
    public static final String barrels_light_dura_steel = "#c:barrels_light/dura_steel";
    public static final String barrels_light_gunmetal = "#c:barrels_light/gunmetal";
    public static final String barrels_light_saturnite = "#c:barrels_light/saturnite";
    public static final String barrels_light_steel = "#c:barrels_light/steel";
    public static final String barrels_light_tcalloy = "#c:barrels_light/tcalloy";
    public static final String barrels_light_weaponsteel = "#c:barrels_light/weaponsteel";
    /**
     * barrels_wooden falls after the light entries because fields are ordered by their Java name,
     * not by path. Comparing "barrels_w" with "barrels_l" puts 'w' (119) after 'l' (108). Its
     * path, barrels/wooden, actually belongs with the bare barrels id at the top of the group.
     */
    public static final String barrels_wooden = "#c:barrels/wooden";

    // Bars.
    public static final String bars = "#c:bars";
    /**
     * bars_copper and bars_iron live in namespace c. minecraft_bars further down holds
     * "#minecraft:bars", a separate id with the same path, so swapping one constant for the other
     * changes which tag is referenced.
     */
    public static final String bars_copper = "#c:bars/copper";
    public static final String bars_iron = "#c:bars/iron";

    // Billets.
    public static final String billets_actinium = "#c:billets/actinium";
    /**
     * Digits stay attached to the material word with no separator, so billets_am241 is
     * "#c:billets/am241". Splitting a field name on underscores to rebuild the path breaks on
     * leaves such as am_mix on the next lines: it would give billets/am/mix instead of the real
     * billets/am_mix.
     */
    public static final String billets_am241 = "#c:billets/am241";
    public static final String billets_am242 = "#c:billets/am242";
    public static final String billets_am_mix = "#c:billets/am_mix";
    public static final String billets_americium_fuel = "#c:billets/americium_fuel";
    public static final String billets_au198 = "#c:billets/au198";
    public static final String billets_australium = "#c:billets/australium";
    public static final String billets_australium_greater = "#c:billets/australium_greater";
    public static final String billets_australium_lesser = "#c:billets/australium_lesser";
    public static final String billets_balefire_gold = "#c:billets/balefire_gold";
    public static final String billets_beryllium = "#c:billets/beryllium";
    public static final String billets_bismuth = "#c:billets/bismuth";
    public static final String billets_co60 = "#c:billets/co60";
    public static final String billets_cobalt = "#c:billets/cobalt";
    public static final String billets_flashlead = "#c:billets/flashlead";
    public static final String billets_gh336 = "#c:billets/gh336";
    public static final String billets_hes = "#c:billets/hes";
    public static final String billets_les = "#c:billets/les";
    public static final String billets_mox_fuel = "#c:billets/mox_fuel";
    public static final String billets_neptunium = "#c:billets/neptunium";
    public static final String billets_neptunium_fuel = "#c:billets/neptunium_fuel";
    public static final String billets_nuclear_waste = "#c:billets/nuclear_waste";
    public static final String billets_pb209 = "#c:billets/pb209";
    public static final String billets_plutonium = "#c:billets/plutonium";
    public static final String billets_plutonium_fuel = "#c:billets/plutonium_fuel";
    public static final String billets_po210be = "#c:billets/po210be";
    public static final String billets_polonium = "#c:billets/polonium";
    public static final String billets_pu238 = "#c:billets/pu238";
    public static final String billets_pu238be = "#c:billets/pu238be";
    public static final String billets_pu239 = "#c:billets/pu239";
    public static final String billets_pu240 = "#c:billets/pu240";
    public static final String billets_pu241 = "#c:billets/pu241";
    /**
     * pu_mix sorts after pu241 because field order compares character codes. At the third
     * character '_' is 95 and '2' is 50, so "pu_" comes after "pu2". The same rule places am_mix
     * after am242, and americium_fuel, where 'e' is 101, after am_mix.
     */
    public static final String billets_pu_mix = "#c:billets/pu_mix";
    public static final String billets_ra226 = "#c:billets/ra226";
    public static final String billets_ra226be = "#c:billets/ra226be";
    public static final String billets_schrabidium = "#c:billets/schrabidium";
    public static final String billets_schrabidium_fuel = "#c:billets/schrabidium_fuel";
    public static final String billets_silicon = "#c:billets/silicon";
    public static final String billets_solinium = "#c:billets/solinium";
    public static final String billets_sr90 = "#c:billets/sr90";
    public static final String billets_technetium = "#c:billets/technetium";
    public static final String billets_th232 = "#c:billets/th232";
    public static final String billets_thorium = "#c:billets/thorium";
    public static final String billets_thorium_fuel = "#c:billets/thorium_fuel";
    public static final String billets_u233 = "#c:billets/u233";
    public static final String billets_u235 = "#c:billets/u235";
    public static final String billets_u238 = "#c:billets/u238";
    public static final String billets_unobtainium = "#c:billets/unobtainium";
    public static final String billets_uranium = "#c:billets/uranium";
    public static final String billets_uranium_fuel = "#c:billets/uranium_fuel";
    public static final String billets_uzh = "#c:billets/uzh";
    public static final String billets_yharonite = "#c:billets/yharonite";
    /**
     * The zfb_ entries keep that prefix inside the leaf segment, so billets_zfb_pu241 is
     * "#c:billets/zfb_pu241" and not a deeper path like billets/zfb/pu241. Each id in this group
     * has exactly one slash.
     */
    public static final String billets_zfb_am_mix = "#c:billets/zfb_am_mix";
    public static final String billets_zfb_bismuth = "#c:billets/zfb_bismuth";
    public static final String billets_zfb_pu241 = "#c:billets/zfb_pu241";
    public static final String billets_zirconium = "#c:billets/zirconium";

    // Bolts.
    public static final String bolts_dura_steel = "#c:bolts/dura_steel";
    /**
     * The bolts family has no bare "#c:bolts" constant, unlike armors or bars. Code that needs
     * every bolt id has to list these four leaves itself.
     */
    public static final String bolts_lead = "#c:bolts/lead";
    public static final String bolts_steel = "#c:bolts/steel";
    public static final String bolts_tungsten = "#c:bolts/tungsten";

    // Bones.
    public static final String bones = "#c:bones";

    // Bookshelves.
    public static final String bookshelves = "#c:bookshelves";

    // Bricks.
    public static final String bricks = "#c:bricks";
    /**
     * The resin material appears under several first segments: bricks/resin here, and clumps/resin
     * and storage_blocks/resin later. Each is a distinct id, so matching on the last path segment
     * alone would merge them.
     */
    public static final String bricks_nether = "#c:bricks/nether";
    public static final String bricks_normal = "#c:bricks/normal";
    public static final String bricks_resin = "#c:bricks/resin";

    // Buckets.
    public static final String buckets = "#c:buckets";
    /**
     * entity_water keeps its underscore inside one segment, giving "#c:buckets/entity_water". It
     * differs from buckets_water, "#c:buckets/water", only by that leading word.
     */
    public static final String buckets_empty = "#c:buckets/empty";
    public static final String buckets_entity_water = "#c:buckets/entity_water";
    public static final String buckets_lava = "#c:buckets/lava";
    public static final String buckets_milk = "#c:buckets/milk";
    public static final String buckets_powder_snow = "#c:buckets/powder_snow";
    public static final String buckets_water = "#c:buckets/water";

    // Budding blocks.
    public static final String budding_blocks = "#c:budding_blocks";

    // Buds.
    public static final String buds = "#c:buds";

    // Chains.
    public static final String chains = "#c:chains";

    // Chests.
    public static final String chests = "#c:chests";
    /**
     * chests_ender, chests_trapped and chests_wooden sit under "#c:chests".
     * minecraft_copper_chests later is "#minecraft:copper_chests", a one-segment path in another
     * namespace, so it is not part of this chests/ family by path.
     */
    public static final String chests_ender = "#c:chests/ender";
    public static final String chests_trapped = "#c:chests/trapped";
    public static final String chests_wooden = "#c:chests/wooden";

    // Clumps.
    public static final String clumps = "#c:clumps";
    public static final String clumps_resin = "#c:clumps/resin";

    // Clusters.
    public static final String clusters = "#c:clusters";

    // Cobblestone.
    public static final String cobblestones = "#c:cobblestones";
    /**
     * cobblestones_normal is one of four siblings under cobblestones/, next to deepslate, infested
     * and mossy. It is a different string from the bare "#c:cobblestones" parent.
     */
    public static final String cobblestones_deepslate = "#c:cobblestones/deepslate";
    public static final String cobblestones_infested = "#c:cobblestones/infested";
    public static final String cobblestones_mossy = "#c:cobblestones/mossy";
    public static final String cobblestones_normal = "#c:cobblestones/normal";

    // Cokes.
    public static final String cokes = "#c:cokes";

    // Concrete powders.
    public static final String concrete_powders = "#c:concrete_powders";

    // Concretes.
    public static final String concretes = "#c:concretes";

    // Crops.
    public static final String crops = "#c:crops";
    /**
     * Each crop id has a path crops/<plant>. The seeds_ ids later reuse some of those plant words,
     * giving pairs such as "#c:crops/wheat" and "#c:seeds/wheat" that share a last segment but are
     * different ids.
     */
    public static final String crops_beetroot = "#c:crops/beetroot";
    public static final String crops_cactus = "#c:crops/cactus";
    public static final String crops_carrot = "#c:crops/carrot";
    public static final String crops_cocoa_bean = "#c:crops/cocoa_bean";
    public static final String crops_melon = "#c:crops/melon";
    public static final String crops_nether_wart = "#c:crops/nether_wart";
    public static final String crops_potato = "#c:crops/potato";
    public static final String crops_pumpkin = "#c:crops/pumpkin";
    public static final String crops_sugar_cane = "#c:crops/sugar_cane";
    public static final String crops_wheat = "#c:crops/wheat";

    // Crystals.
    public static final String crystals_aluminium = "#c:crystals/aluminium";
    /**
     * The crystals family has no bare "#c:crystals" parent; the group starts directly with
     * crystals_aluminium. Many of the same material words recur as fragments_, dusts_ and ingots_
     * leaves, each a separate id.
     */
    public static final String crystals_asbestos = "#c:crystals/asbestos";
    public static final String crystals_beryllium = "#c:crystals/beryllium";
    public static final String crystals_charred = "#c:crystals/charred";
    public static final String crystals_cinnabar = "#c:crystals/cinnabar";
    public static final String crystals_coal = "#c:crystals/coal";
    public static final String crystals_cobalt = "#c:crystals/cobalt";
    public static final String crystals_copper = "#c:crystals/copper";
    public static final String crystals_cryolite = "#c:crystals/cryolite";
    public static final String crystals_diamond = "#c:crystals/diamond";
    public static final String crystals_energy = "#c:crystals/energy";
    public static final String crystals_fluorite = "#c:crystals/fluorite";
    public static final String crystals_gold = "#c:crystals/gold";
    public static final String crystals_horn = "#c:crystals/horn";
    public static final String crystals_iron = "#c:crystals/iron";
    public static final String crystals_lapis = "#c:crystals/lapis";
    public static final String crystals_lead = "#c:crystals/lead";
    public static final String crystals_lithium = "#c:crystals/lithium";
    public static final String crystals_niter = "#c:crystals/niter";
    public static final String crystals_osmiridium = "#c:crystals/osmiridium";
    public static final String crystals_phosphorus = "#c:crystals/phosphorus";
    public static final String crystals_plutonium = "#c:crystals/plutonium";
    public static final String crystals_rare = "#c:crystals/rare";
    public static final String crystals_red_phosphorus = "#c:crystals/red_phosphorus";
    public static final String crystals_redstone = "#c:crystals/redstone";
    public static final String crystals_schrabidium = "#c:crystals/schrabidium";
    public static final String crystals_schraranium = "#c:crystals/schraranium";
    public static final String crystals_starmetal = "#c:crystals/starmetal";
    public static final String crystals_sulfur = "#c:crystals/sulfur";
    public static final String crystals_thorium = "#c:crystals/thorium";
    public static final String crystals_titanium = "#c:crystals/titanium";
    public static final String crystals_trixite = "#c:crystals/trixite";
    public static final String crystals_tungsten = "#c:crystals/tungsten";
    public static final String crystals_uranium = "#c:crystals/uranium";

    // Drinks and drink containers.
    public static final String drink_containing_bottle = "#c:drink_containing/bottle";
    /**
     * A field name cannot be turned back into its path reliably. drink_containing_bottle could
     * flatten from drink/containing/bottle or from drink_containing/bottle; only the literal,
     * "#c:drink_containing/bottle", settles it. Code that derives ids from field names must read
     * the value instead.
     */
    public static final String drink_containing_bucket = "#c:drink_containing/bucket";
    /**
     * drinks follows the drink_containing pair because, after the shared "drink", '_' (95) at the
     * sixth character sorts before 's' (115).
     */
    public static final String drinks = "#c:drinks";

    // All drinks by type.
    public static final String drinks_honey = "#c:drinks/honey";
    /**
     * Drink type ids are one level under drinks/. drinks_milk here and buckets_milk above are
     * separate ids in different families even though both name milk.
     */
    public static final String drinks_magic = "#c:drinks/magic";
    public static final String drinks_milk = "#c:drinks/milk";
    public static final String drinks_ominous = "#c:drinks/ominous";
    public static final String drinks_watery = "#c:drinks/watery";

    // Dusts, by material.
    public static final String dusts = "#c:dusts";
    /**
     * Dust ids use a single slash after dusts. dusts_coltan_ore is therefore
     * "#c:dusts/coltan_ore", with coltan_ore as one segment, while dusts_coltan on the previous
     * line names plain coltan.
     */
    public static final String dusts_actinium = "#c:dusts/actinium";
    /**
     * dusts_actinium_tiny ("#c:dusts/actinium_tiny") and dusts_tiny_actinium
     * ("#c:dusts_tiny/actinium") are two distinct ids that differ only in where tiny and the slash
     * sit. Boron, lanthanium, meteorite and steel have the same double form. Picking the wrong
     * constant silently references the other tag.
     */
    public static final String dusts_actinium_tiny = "#c:dusts/actinium_tiny";
    public static final String dusts_aluminium = "#c:dusts/aluminium";
    /**
     * Paths beginning any_ keep the whole phrase as one segment, as in "#c:dusts/any_plastic". The
     * same any_plastic leaf recurs under ingots/, grips/, stocks/ and storage_blocks/, each as its
     * own id.
     */
    public static final String dusts_any_plastic = "#c:dusts/any_plastic";
    public static final String dusts_any_propellant = "#c:dusts/any_propellant";
    public static final String dusts_any_resistant_alloy = "#c:dusts/any_resistant_alloy";
    public static final String dusts_any_smokeless = "#c:dusts/any_smokeless";
    public static final String dusts_asbestos = "#c:dusts/asbestos";
    public static final String dusts_ash = "#c:dusts/ash";
    public static final String dusts_astatine = "#c:dusts/astatine";
    public static final String dusts_at209 = "#c:dusts/at209";
    public static final String dusts_au198 = "#c:dusts/au198";
    public static final String dusts_australium = "#c:dusts/australium";
    public static final String dusts_bakelite = "#c:dusts/bakelite";
    public static final String dusts_balefire = "#c:dusts/balefire";
    public static final String dusts_beryllium = "#c:dusts/beryllium";
    public static final String dusts_bismuth = "#c:dusts/bismuth";
    public static final String dusts_borax = "#c:dusts/borax";
    public static final String dusts_boron = "#c:dusts/boron";
    public static final String dusts_boron_tiny = "#c:dusts/boron_tiny";
    public static final String dusts_bromine = "#c:dusts/bromine";
    public static final String dusts_cadmium = "#c:dusts/cadmium";
    public static final String dusts_caesium = "#c:dusts/caesium";
    public static final String dusts_calcium = "#c:dusts/calcium";
    public static final String dusts_cdalloy = "#c:dusts/cdalloy";
    public static final String dusts_cerium = "#c:dusts/cerium";
    public static final String dusts_chlorocalcite = "#c:dusts/chlorocalcite";
    public static final String dusts_chlorophyte = "#c:dusts/chlorophyte";
    public static final String dusts_cloud = "#c:dusts/cloud";
    public static final String dusts_co60 = "#c:dusts/co60";
    public static final String dusts_coal = "#c:dusts/coal";
    public static final String dusts_cobalt = "#c:dusts/cobalt";
    public static final String dusts_coltan = "#c:dusts/coltan";
    public static final String dusts_coltan_ore = "#c:dusts/coltan_ore";
    public static final String dusts_combine_steel = "#c:dusts/combine_steel";
    public static final String dusts_copper = "#c:dusts/copper";
    public static final String dusts_cs137 = "#c:dusts/cs137";
    public static final String dusts_daffergon = "#c:dusts/daffergon";
    public static final String dusts_desh = "#c:dusts/desh";
    public static final String dusts_desh_mix = "#c:dusts/desh_mix";
    public static final String dusts_desh_ready = "#c:dusts/desh_ready";
    public static final String dusts_diamond = "#c:dusts/diamond";
    public static final String dusts_dineutronium = "#c:dusts/dineutronium";
    public static final String dusts_dura_steel = "#c:dusts/dura_steel";
    public static final String dusts_emerald = "#c:dusts/emerald";
    public static final String dusts_euphemium = "#c:dusts/euphemium";
    public static final String dusts_fire = "#c:dusts/fire";
    public static final String dusts_fluorite = "#c:dusts/fluorite";
    public static final String dusts_flux = "#c:dusts/flux";
    public static final String dusts_glowstone = "#c:dusts/glowstone";
    public static final String dusts_gold = "#c:dusts/gold";
    public static final String dusts_i131 = "#c:dusts/i131";
    public static final String dusts_ice = "#c:dusts/ice";
    public static final String dusts_impure_osmiridium = "#c:dusts/impure_osmiridium";
    public static final String dusts_iodine = "#c:dusts/iodine";
    public static final String dusts_iron = "#c:dusts/iron";
    public static final String dusts_lanthanium = "#c:dusts/lanthanium";
    public static final String dusts_lanthanium_tiny = "#c:dusts/lanthanium_tiny";
    public static final String dusts_lapis = "#c:dusts/lapis";
    public static final String dusts_lead = "#c:dusts/lead";
    public static final String dusts_lignite = "#c:dusts/lignite";
    public static final String dusts_limestone = "#c:dusts/limestone";
    public static final String dusts_lithium = "#c:dusts/lithium";
    public static final String dusts_magic = "#c:dusts/magic";
    public static final String dusts_magnetized_tungsten = "#c:dusts/magnetized_tungsten";
    public static final String dusts_meteorite = "#c:dusts/meteorite";
    public static final String dusts_meteorite_tiny = "#c:dusts/meteorite_tiny";
    public static final String dusts_molysite = "#c:dusts/molysite";
    public static final String dusts_neodymium = "#c:dusts/neodymium";
    public static final String dusts_neptunium = "#c:dusts/neptunium";
    public static final String dusts_niobium = "#c:dusts/niobium";
    public static final String dusts_nitan_mix = "#c:dusts/nitan_mix";
    public static final String dusts_niter = "#c:dusts/niter";
    public static final String dusts_osmiridium = "#c:dusts/osmiridium";
    public static final String dusts_paleogenite = "#c:dusts/paleogenite";
    public static final String dusts_pb209 = "#c:dusts/pb209";
    public static final String dusts_plutonium = "#c:dusts/plutonium";
    public static final String dusts_poison = "#c:dusts/poison";
    public static final String dusts_polonium = "#c:dusts/polonium";
    public static final String dusts_polymer = "#c:dusts/polymer";
    public static final String dusts_power = "#c:dusts/power";
    public static final String dusts_quartz = "#c:dusts/quartz";
    public static final String dusts_ra226 = "#c:dusts/ra226";
    public static final String dusts_red_copper = "#c:dusts/red_copper";
    public static final String dusts_red_phosphorus = "#c:dusts/red_phosphorus";
    public static final String dusts_redstone = "#c:dusts/redstone";
    public static final String dusts_reiium = "#c:dusts/reiium";
    public static final String dusts_sawdust = "#c:dusts/sawdust";
    public static final String dusts_schrabidate = "#c:dusts/schrabidate";
    public static final String dusts_schrabidium = "#c:dusts/schrabidium";
    public static final String dusts_semtex_mix = "#c:dusts/semtex_mix";
    public static final String dusts_sodium = "#c:dusts/sodium";
    public static final String dusts_spark_mix = "#c:dusts/spark_mix";
    public static final String dusts_sr90 = "#c:dusts/sr90";
    public static final String dusts_steel = "#c:dusts/steel";
    public static final String dusts_steel_tiny = "#c:dusts/steel_tiny";
    public static final String dusts_strontium = "#c:dusts/strontium";
    public static final String dusts_sulfur = "#c:dusts/sulfur";
    public static final String dusts_tantalium = "#c:dusts/tantalium";
    public static final String dusts_tcalloy = "#c:dusts/tcalloy";
    public static final String dusts_tektite = "#c:dusts/tektite";
    public static final String dusts_tennessine = "#c:dusts/tennessine";
    public static final String dusts_thermite = "#c:dusts/thermite";
    public static final String dusts_thorium = "#c:dusts/thorium";
    /**
     * The dusts_tiny block sits between dusts_thorium and dusts_titanium because ordering follows
     * field names. "dusts_th" precedes "dusts_ti", and within ti, 'n' (110) in tiny precedes 't'
     * (116) in titanium. The result is that the dusts_tiny/ family is interleaved with the dusts/
     * entries rather than kept apart by path.
     */
    public static final String dusts_tiny_actinium = "#c:dusts_tiny/actinium";
    public static final String dusts_tiny_at209 = "#c:dusts_tiny/at209";
    public static final String dusts_tiny_au198 = "#c:dusts_tiny/au198";
    public static final String dusts_tiny_boron = "#c:dusts_tiny/boron";
    public static final String dusts_tiny_cerium = "#c:dusts_tiny/cerium";
    public static final String dusts_tiny_co60 = "#c:dusts_tiny/co60";
    public static final String dusts_tiny_coal = "#c:dusts_tiny/coal";
    public static final String dusts_tiny_cobalt = "#c:dusts_tiny/cobalt";
    public static final String dusts_tiny_cs137 = "#c:dusts_tiny/cs137";
    public static final String dusts_tiny_i131 = "#c:dusts_tiny/i131";
    public static final String dusts_tiny_iodine = "#c:dusts_tiny/iodine";
    public static final String dusts_tiny_lanthanium = "#c:dusts_tiny/lanthanium";
    public static final String dusts_tiny_lithium = "#c:dusts_tiny/lithium";
    public static final String dusts_tiny_meteorite = "#c:dusts_tiny/meteorite";
    public static final String dusts_tiny_neodymium = "#c:dusts_tiny/neodymium";
    public static final String dusts_tiny_niobium = "#c:dusts_tiny/niobium";
    public static final String dusts_tiny_paleogenite = "#c:dusts_tiny/paleogenite";
    public static final String dusts_tiny_pb209 = "#c:dusts_tiny/pb209";
    public static final String dusts_tiny_sr90 = "#c:dusts_tiny/sr90";
    public static final String dusts_tiny_steel = "#c:dusts_tiny/steel";
    /**
     * dusts_tiny_xe135 and dusts_xe135 both exist, but there is no dusts/xe135_tiny leaf. The
     * double form noted for actinium therefore does not hold for every material.
     */
    public static final String dusts_tiny_xe135 = "#c:dusts_tiny/xe135";
    public static final String dusts_titanium = "#c:dusts/titanium";
    public static final String dusts_tungsten = "#c:dusts/tungsten";
    public static final String dusts_unobtainium = "#c:dusts/unobtainium";
    public static final String dusts_uranium = "#c:dusts/uranium";
    public static final String dusts_verticium = "#c:dusts/verticium";
    public static final String dusts_weidanium = "#c:dusts/weidanium";
    public static final String dusts_xe135 = "#c:dusts/xe135";
    public static final String dusts_yellowcake = "#c:dusts/yellowcake";
    public static final String dusts_zirconium = "#c:dusts/zirconium";

    // Dyed items.
    public static final String dyed = "#c:dyed";
    /**
     * The dyed_ ids and the dyes_ ids cover the same sixteen colours under different first
     * segments, dyed/ and dyes/. "#c:dyed/red" and "#c:dyes/red" are unrelated strings, so a
     * one-letter slip in the field name swaps which tag is meant.
     */
    public static final String dyed_black = "#c:dyed/black";
    public static final String dyed_blue = "#c:dyed/blue";
    public static final String dyed_brown = "#c:dyed/brown";
    public static final String dyed_cyan = "#c:dyed/cyan";
    public static final String dyed_gray = "#c:dyed/gray";
    public static final String dyed_green = "#c:dyed/green";
    public static final String dyed_light_blue = "#c:dyed/light_blue";
    public static final String dyed_light_gray = "#c:dyed/light_gray";
    public static final String dyed_lime = "#c:dyed/lime";
    public static final String dyed_magenta = "#c:dyed/magenta";
    public static final String dyed_orange = "#c:dyed/orange";
    public static final String dyed_pink = "#c:dyed/pink";
    public static final String dyed_purple = "#c:dyed/purple";
    public static final String dyed_red = "#c:dyed/red";
    public static final String dyed_white = "#c:dyed/white";
    public static final String dyed_yellow = "#c:dyed/yellow";

    // Dyes.
    public static final String dyes = "#c:dyes";

    // All dyes by color.
    public static final String dyes_black = "#c:dyes/black";
    /**
     * minecraft_dyes further down is "#minecraft:dyes", a separate id from the bare "#c:dyes"
     * above. The game-namespace colour-related ids here, such as loom_dyes and cat_collar_dyes,
     * are not split by colour; per-colour ids exist only in the c namespace.
     */
    public static final String dyes_blue = "#c:dyes/blue";
    public static final String dyes_brown = "#c:dyes/brown";
    public static final String dyes_cyan = "#c:dyes/cyan";
    public static final String dyes_gray = "#c:dyes/gray";
    public static final String dyes_green = "#c:dyes/green";
    public static final String dyes_light_blue = "#c:dyes/light_blue";
    public static final String dyes_light_gray = "#c:dyes/light_gray";
    public static final String dyes_lime = "#c:dyes/lime";
    public static final String dyes_magenta = "#c:dyes/magenta";
    public static final String dyes_orange = "#c:dyes/orange";
    public static final String dyes_pink = "#c:dyes/pink";
    public static final String dyes_purple = "#c:dyes/purple";
    public static final String dyes_red = "#c:dyes/red";
    public static final String dyes_white = "#c:dyes/white";
    public static final String dyes_yellow = "#c:dyes/yellow";

    // Eggs.
    public static final String eggs = "#c:eggs";

    // Enchantables.
    public static final String enchantables = "#c:enchantables";

    // End stones.
    public static final String end_stones = "#c:end_stones";

    // Ender pearls.
    public static final String ender_pearls = "#c:ender_pearls";

    // Feathers.
    public static final String feathers = "#c:feathers";

    // Fence gates.
    public static final String fence_gates = "#c:fence_gates";
    /**
     * fence_gates_wooden adds a slash level under fence_gates. The underscore in fence_gates
     * belongs to the segment, so the path has two segments, not three. minecraft_fence_gates has
     * no sub-levels.
     */
    public static final String fence_gates_wooden = "#c:fence_gates/wooden";

    // Fences.
    public static final String fences = "#c:fences";
    /**
     * fences_nether_brick is "#c:fences/nether_brick", one leaf with an inner underscore.
     * bricks_nether above is "#c:bricks/nether", with the same two words in the other order under
     * another family.
     */
    public static final String fences_nether_brick = "#c:fences/nether_brick";
    public static final String fences_wooden = "#c:fences/wooden";

    // All items that can be used as a fertilizer.
    public static final String fertilizers = "#c:fertilizers";

    // Flowers.
    public static final String flowers = "#c:flowers";
    /**
     * flowers_small is "#c:flowers/small", whereas minecraft_small_flowers is
     * "#minecraft:small_flowers". Both the word order and the slash differ, so one cannot be
     * turned into the other by changing the namespace alone.
     */
    public static final String flowers_small = "#c:flowers/small";
    public static final String flowers_tall = "#c:flowers/tall";

    // All foods.
    public static final String foods = "#c:foods";

    // All foods by type.
    public static final String foods_berry = "#c:foods/berry";
    /**
     * Food type ids sit one level under foods/. foods_raw_fish here, hbm_raw_fishes and
     * minecraft_fishes are three differently spelt ids, singular and plural included, so each must
     * be referenced through its own constant.
     */
    public static final String foods_bread = "#c:foods/bread";
    public static final String foods_cooked_fish = "#c:foods/cooked_fish";
    public static final String foods_cooked_meat = "#c:foods/cooked_meat";
    public static final String foods_cookie = "#c:foods/cookie";
    /**
     * edible_when_placed is a single segment containing two underscores. The field name
     * foods_edible_when_placed has three underscores, but the id has only one slash.
     */
    public static final String foods_edible_when_placed = "#c:foods/edible_when_placed";
    public static final String foods_food_poisoning = "#c:foods/food_poisoning";
    public static final String foods_fruit = "#c:foods/fruit";
    public static final String foods_golden = "#c:foods/golden";
    public static final String foods_pie = "#c:foods/pie";
    public static final String foods_raw_fish = "#c:foods/raw_fish";
    public static final String foods_raw_meat = "#c:foods/raw_meat";
    public static final String foods_soup = "#c:foods/soup";
    public static final String foods_vegetable = "#c:foods/vegetable";

    // Fragments.
    public static final String fragments_actinium = "#c:fragments/actinium";
    /**
     * Fragment ids reuse material words found among the ores_, dusts_ and crystals_ leaves. The
     * strings differ only by first segment, so "#c:fragments/iron" and "#c:ores/iron" are told
     * apart purely by which constant is read.
     */
    public static final String fragments_aluminium = "#c:fragments/aluminium";
    public static final String fragments_asbestos = "#c:fragments/asbestos";
    public static final String fragments_bauxite = "#c:fragments/bauxite";
    public static final String fragments_beryllium = "#c:fragments/beryllium";
    public static final String fragments_bismuth = "#c:fragments/bismuth";
    public static final String fragments_borax = "#c:fragments/borax";
    public static final String fragments_boron = "#c:fragments/boron";
    public static final String fragments_cerium = "#c:fragments/cerium";
    public static final String fragments_chlorocalcite = "#c:fragments/chlorocalcite";
    public static final String fragments_cinnabar = "#c:fragments/cinnabar";
    public static final String fragments_coal = "#c:fragments/coal";
    public static final String fragments_cobalt = "#c:fragments/cobalt";
    public static final String fragments_coltan = "#c:fragments/coltan";
    public static final String fragments_copper = "#c:fragments/copper";
    public static final String fragments_cryolite = "#c:fragments/cryolite";
    public static final String fragments_diamond = "#c:fragments/diamond";
    public static final String fragments_emerald = "#c:fragments/emerald";
    public static final String fragments_fluorite = "#c:fragments/fluorite";
    public static final String fragments_gold = "#c:fragments/gold";
    public static final String fragments_ilmenite = "#c:fragments/ilmenite";
    public static final String fragments_iron = "#c:fragments/iron";
    public static final String fragments_lanthanium = "#c:fragments/lanthanium";
    public static final String fragments_lead = "#c:fragments/lead";
    public static final String fragments_lignite = "#c:fragments/lignite";
    public static final String fragments_lithium = "#c:fragments/lithium";
    public static final String fragments_meteorite = "#c:fragments/meteorite";
    public static final String fragments_molysite = "#c:fragments/molysite";
    public static final String fragments_neodymium = "#c:fragments/neodymium";
    public static final String fragments_niobium = "#c:fragments/niobium";
    public static final String fragments_niter = "#c:fragments/niter";
    public static final String fragments_polonium = "#c:fragments/polonium";
    public static final String fragments_ra226 = "#c:fragments/ra226";
    /**
     * rare appears as a leaf under crystals/, fragments/, ingots/ and ores/; each of these is its
     * own id.
     */
    public static final String fragments_rare = "#c:fragments/rare";
    public static final String fragments_red_phosphorus = "#c:fragments/red_phosphorus";
    public static final String fragments_redstone = "#c:fragments/redstone";
    public static final String fragments_silicon = "#c:fragments/silicon";
    public static final String fragments_sodalite = "#c:fragments/sodalite";
    public static final String fragments_sodium = "#c:fragments/sodium";
    public static final String fragments_strontium = "#c:fragments/strontium";
    public static final String fragments_sulfur = "#c:fragments/sulfur";
    public static final String fragments_tantalium = "#c:fragments/tantalium";
    public static final String fragments_technetium = "#c:fragments/technetium";
    public static final String fragments_thorium = "#c:fragments/thorium";
    public static final String fragments_titanium = "#c:fragments/titanium";
    public static final String fragments_tungsten = "#c:fragments/tungsten";
    public static final String fragments_u238 = "#c:fragments/u238";
    public static final String fragments_uranium = "#c:fragments/uranium";
    public static final String fragments_zirconium = "#c:fragments/zirconium";

    // Froglights.
    public static final String froglights = "#c:froglights";

    // Stores all the different gems by material.
    public static final String gems = "#c:gems";
    /**
     * gems_coal_coke, gems_lignite_coke and gems_pet_coke are gem leaves that end in coke. The
     * bare cokes id earlier, "#c:cokes", has a different first segment. gems_coal is a separate
     * leaf from gems_coal_coke.
     */
    public static final String gems_alexandrite = "#c:gems/alexandrite";
    public static final String gems_amethyst = "#c:gems/amethyst";
    public static final String gems_bauxite = "#c:gems/bauxite";
    public static final String gems_cinnabar = "#c:gems/cinnabar";
    public static final String gems_coal = "#c:gems/coal";
    public static final String gems_coal_coke = "#c:gems/coal_coke";
    public static final String gems_diamond = "#c:gems/diamond";
    public static final String gems_emerald = "#c:gems/emerald";
    public static final String gems_lapis = "#c:gems/lapis";
    public static final String gems_latex = "#c:gems/latex";
    public static final String gems_lignite = "#c:gems/lignite";
    public static final String gems_lignite_coke = "#c:gems/lignite_coke";
    public static final String gems_pet_coke = "#c:gems/pet_coke";
    public static final String gems_prismarine = "#c:gems/prismarine";
    public static final String gems_quartz = "#c:gems/quartz";
    public static final String gems_rad = "#c:gems/rad";
    public static final String gems_sodalite = "#c:gems/sodalite";
    public static final String gems_tantalium = "#c:gems/tantalium";
    public static final String gems_volcanic = "#c:gems/volcanic";

    // Glass blocks.
    public static final String glass_blocks = "#c:glass_blocks";
    /**
     * cheap, colorless and tinted are siblings under glass_blocks/. glass_panes below has only a
     * colorless leaf, so a pane counterpart exists for just one of these three.
     */
    public static final String glass_blocks_cheap = "#c:glass_blocks/cheap";
    public static final String glass_blocks_colorless = "#c:glass_blocks/colorless";
    public static final String glass_blocks_tinted = "#c:glass_blocks/tinted";

    // Glass panes.
    public static final String glass_panes = "#c:glass_panes";
    public static final String glass_panes_colorless = "#c:glass_panes/colorless";

    // Glazed terracottas.
    public static final String glazed_terracottas = "#c:glazed_terracottas";

    // Glyphid meats.
    public static final String glyphid_meats = "#c:glyphid_meats";

    // Gravels.
    public static final String gravels = "#c:gravels";

    // Grips.
    public static final String grips_any_hardplastic = "#c:grips/any_hardplastic";
    /**
     * The grips family has no bare parent id. any_hardplastic and any_plastic are separate leaves,
     * and single materials such as pc, pvc and polymer sit beside them, each one segment deep.
     */
    public static final String grips_any_plastic = "#c:grips/any_plastic";
    public static final String grips_bakelite = "#c:grips/bakelite";
    public static final String grips_bone = "#c:grips/bone";
    public static final String grips_desh = "#c:grips/desh";
    public static final String grips_dura_steel = "#c:grips/dura_steel";
    public static final String grips_gunmetal = "#c:grips/gunmetal";
    public static final String grips_pc = "#c:grips/pc";
    public static final String grips_polymer = "#c:grips/polymer";
    public static final String grips_pvc = "#c:grips/pvc";
    public static final String grips_rubber = "#c:grips/rubber";
    public static final String grips_saturnite = "#c:grips/saturnite";
    public static final String grips_steel = "#c:grips/steel";
    public static final String grips_weaponsteel = "#c:grips/weaponsteel";
    public static final String grips_wood = "#c:grips/wood";

    // Gunpowders.
    public static final String gunpowders = "#c:gunpowders";

    // Mod-namespace tags.
    public static final String hbm_crowbar = "#hbm:crowbar";
    /**
     * In the hbm namespace the field name keeps the namespace as a prefix, so hbm_crowbar is
     * "#hbm:crowbar". Splitting after the '#' at the first ':' gives namespace hbm and path
     * crowbar. The c namespace is the only one left out of field names.
     */
    public static final String hbm_melee_kit_swords = "#hbm:melee_kit_swords";
    /**
     * hbm_music_discs, music_discs and minecraft_music_discs all have the path music_discs and
     * differ only in namespace: "#hbm:music_discs", "#c:music_discs" and "#minecraft:music_discs".
     */
    public static final String hbm_music_discs = "#hbm:music_discs";
    public static final String hbm_raw_fishes = "#hbm:raw_fishes";
    public static final String hbm_red_flowers = "#hbm:red_flowers";

    // Repair materials.
    public static final String hbm_repairs_ajr = "#hbm:repairs/ajr";
    /**
     * hbm repair ids use a slash, as in "#hbm:repairs/steel". The game's repair ids later keep
     * repairs inside one segment, as in "#minecraft:repairs_iron_armor". Both flatten to names
     * starting with the namespace and repairs_, so the field names look alike even though the path
     * shapes differ.
     */
    public static final String hbm_repairs_asbestos = "#hbm:repairs/asbestos";
    public static final String hbm_repairs_bismuth = "#hbm:repairs/bismuth";
    public static final String hbm_repairs_bismuth_armor = "#hbm:repairs/bismuth_armor";
    public static final String hbm_repairs_bj = "#hbm:repairs/bj";
    public static final String hbm_repairs_block_schrabidium = "#hbm:repairs/block_schrabidium";
    public static final String hbm_repairs_chlorophyte = "#hbm:repairs/chlorophyte";
    public static final String hbm_repairs_cmb = "#hbm:repairs/cmb";
    public static final String hbm_repairs_cobalt_ingot = "#hbm:repairs/cobalt_ingot";
    public static final String hbm_repairs_copper = "#hbm:repairs/copper";
    public static final String hbm_repairs_desh = "#hbm:repairs/desh";
    public static final String hbm_repairs_desh_suit = "#hbm:repairs/desh_suit";
    public static final String hbm_repairs_diamond = "#hbm:repairs/diamond";
    public static final String hbm_repairs_dieselsuit = "#hbm:repairs/dieselsuit";
    public static final String hbm_repairs_dns = "#hbm:repairs/dns";
    public static final String hbm_repairs_dnt = "#hbm:repairs/dnt";
    public static final String hbm_repairs_euphemium = "#hbm:repairs/euphemium";
    public static final String hbm_repairs_fau = "#hbm:repairs/fau";
    /**
     * hazmat_cloth, hazmat_cloth_grey and hazmat_cloth_red are three separate leaves. The longer
     * two are not children of the first; all three sit directly under repairs/.
     */
    public static final String hbm_repairs_hazmat_cloth = "#hbm:repairs/hazmat_cloth";
    public static final String hbm_repairs_hazmat_cloth_grey = "#hbm:repairs/hazmat_cloth_grey";
    public static final String hbm_repairs_hazmat_cloth_red = "#hbm:repairs/hazmat_cloth_red";
    public static final String hbm_repairs_hev = "#hbm:repairs/hev";
    public static final String hbm_repairs_infamy = "#hbm:repairs/infamy";
    public static final String hbm_repairs_liquidator = "#hbm:repairs/liquidator";
    public static final String hbm_repairs_paa = "#hbm:repairs/paa";
    public static final String hbm_repairs_rags = "#hbm:repairs/rags";
    public static final String hbm_repairs_schrabidium = "#hbm:repairs/schrabidium";
    public static final String hbm_repairs_security = "#hbm:repairs/security";
    public static final String hbm_repairs_starmetal_ingot = "#hbm:repairs/starmetal_ingot";
    public static final String hbm_repairs_steel = "#hbm:repairs/steel";
    public static final String hbm_repairs_taurun = "#hbm:repairs/taurun";
    public static final String hbm_repairs_titanium = "#hbm:repairs/titanium";
    public static final String hbm_repairs_zirconium = "#hbm:repairs/zirconium";
    /**
     * hbm_sandstones follows the repairs block because, after "hbm_", 's' (115) sorts after 'r'
     * (114). The remaining hbm entries likewise fall in field-name order.
     */
    public static final String hbm_sandstones = "#hbm:sandstones";
    public static final String hbm_scrap_plastic = "#hbm:scrap_plastic";
    public static final String hbm_steel_scaffolds = "#hbm:steel_scaffolds";
    public static final String hbm_stone_slabs = "#hbm:stone_slabs";
    /**
     * hbm_zirnox_depleted_rods sorts before hbm_zirnox_rods since 'd' (100) precedes 'r' (114).
     * Both are single-segment paths in the hbm namespace, and the bare "#c:rods" later is a
     * different id from either.
     */
    public static final String hbm_zirnox_depleted_rods = "#hbm:zirnox_depleted_rods";
    public static final String hbm_zirnox_rods = "#hbm:zirnox_rods";

    // Stores all the different ingots by material.
    public static final String ingots = "#c:ingots";

    // Ingots.
    public static final String ingots_actinium = "#c:ingots/actinium";
    /**
     * Ingot ids are one segment under ingots/. The group mixes metal words with others such as
     * brick, mud, slag and rubber; only the leaf word tells them apart.
     */
    public static final String ingots_aluminium = "#c:ingots/aluminium";
    public static final String ingots_am241 = "#c:ingots/am241";
    public static final String ingots_am242 = "#c:ingots/am242";
    public static final String ingots_am_mix = "#c:ingots/am_mix";
    public static final String ingots_americium_fuel = "#c:ingots/americium_fuel";
    /**
     * ingots_any_bismoid and ingots_any_bismoid_bronze are separate leaves. The second is not
     * nested under the first, since both sit directly below ingots/.
     */
    public static final String ingots_any_bismoid = "#c:ingots/any_bismoid";
    public static final String ingots_any_bismoid_bronze = "#c:ingots/any_bismoid_bronze";
    public static final String ingots_any_hardplastic = "#c:ingots/any_hardplastic";
    public static final String ingots_any_highexplosive = "#c:ingots/any_highexplosive";
    public static final String ingots_any_plastic = "#c:ingots/any_plastic";
    public static final String ingots_any_plasticexplosive = "#c:ingots/any_plasticexplosive";
    public static final String ingots_any_resistant_alloy = "#c:ingots/any_resistant_alloy";
    public static final String ingots_any_rubber = "#c:ingots/any_rubber";
    public static final String ingots_arsenic = "#c:ingots/arsenic";
    public static final String ingots_arsenic_bronze = "#c:ingots/arsenic_bronze";
    public static final String ingots_asbestos = "#c:ingots/asbestos";
    public static final String ingots_astatine = "#c:ingots/astatine";
    public static final String ingots_au198 = "#c:ingots/au198";
    public static final String ingots_australium = "#c:ingots/australium";
    public static final String ingots_bakelite = "#c:ingots/bakelite";
    public static final String ingots_beryllium = "#c:ingots/beryllium";
    public static final String ingots_biorubber = "#c:ingots/biorubber";
    public static final String ingots_bismuth = "#c:ingots/bismuth";
    public static final String ingots_bismuth_bronze = "#c:ingots/bismuth_bronze";
    public static final String ingots_borax = "#c:ingots/borax";
    public static final String ingots_boron = "#c:ingots/boron";
    /**
     * ingots_brick is "#c:ingots/brick", singular, under ingots/. It has no path link to the
     * bricks/ family above, where the plural word is the first segment.
     */
    public static final String ingots_brick = "#c:ingots/brick";
    public static final String ingots_bromine = "#c:ingots/bromine";
    public static final String ingots_bscco = "#c:ingots/bscco";
    public static final String ingots_c4 = "#c:ingots/c4";
    public static final String ingots_cadmium = "#c:ingots/cadmium";
    public static final String ingots_caesium = "#c:ingots/caesium";
    public static final String ingots_calcium = "#c:ingots/calcium";
    public static final String ingots_carbon = "#c:ingots/carbon";
    public static final String ingots_cdalloy = "#c:ingots/cdalloy";
    public static final String ingots_cerium = "#c:ingots/cerium";
    public static final String ingots_cft = "#c:ingots/cft";
    public static final String ingots_co60 = "#c:ingots/co60";
    public static final String ingots_cobalt = "#c:ingots/cobalt";
    public static final String ingots_coltan = "#c:ingots/coltan";
    public static final String ingots_combine_steel = "#c:ingots/combine_steel";
    public static final String ingots_copper = "#c:ingots/copper";
    public static final String ingots_daffergon = "#c:ingots/daffergon";
    public static final String ingots_desh = "#c:ingots/desh";
    public static final String ingots_dineutronium = "#c:ingots/dineutronium";
    public static final String ingots_dura_steel = "#c:ingots/dura_steel";
    public static final String ingots_euphemium = "#c:ingots/euphemium";
    public static final String ingots_ferrouranium = "#c:ingots/ferrouranium";
    public static final String ingots_fiberglass = "#c:ingots/fiberglass";
    public static final String ingots_firebrick = "#c:ingots/firebrick";
    public static final String ingots_gh336 = "#c:ingots/gh336";
    public static final String ingots_gold = "#c:ingots/gold";
    public static final String ingots_graphite = "#c:ingots/graphite";
    public static final String ingots_gunmetal = "#c:ingots/gunmetal";
    public static final String ingots_hes = "#c:ingots/hes";
    public static final String ingots_i131 = "#c:ingots/i131";
    public static final String ingots_ilmenite = "#c:ingots/ilmenite";
    public static final String ingots_iodine = "#c:ingots/iodine";
    public static final String ingots_iron = "#c:ingots/iron";
    public static final String ingots_lanthanium = "#c:ingots/lanthanium";
    public static final String ingots_latex = "#c:ingots/latex";
    public static final String ingots_lead = "#c:ingots/lead";
    public static final String ingots_les = "#c:ingots/les";
    public static final String ingots_lithium = "#c:ingots/lithium";
    public static final String ingots_magnetized_tungsten = "#c:ingots/magnetized_tungsten";
    public static final String ingots_malachite = "#c:ingots/malachite";
    public static final String ingots_mox_fuel = "#c:ingots/mox_fuel";
    public static final String ingots_mud = "#c:ingots/mud";
    public static final String ingots_neodymium = "#c:ingots/neodymium";
    public static final String ingots_neptunium = "#c:ingots/neptunium";
    public static final String ingots_neptunium_fuel = "#c:ingots/neptunium_fuel";
    /**
     * ingots_netherite and storage_blocks_netherite are in the c namespace. The game's netherite
     * ids here, minecraft_netherite_tool_materials and minecraft_repairs_netherite_armor, are
     * single segments in the minecraft namespace.
     */
    public static final String ingots_netherite = "#c:ingots/netherite";
    public static final String ingots_niobium = "#c:ingots/niobium";
    public static final String ingots_osmiridium = "#c:ingots/osmiridium";
    public static final String ingots_pb209 = "#c:ingots/pb209";
    public static final String ingots_pc = "#c:ingots/pc";
    public static final String ingots_phosphorus = "#c:ingots/phosphorus";
    public static final String ingots_plutonium = "#c:ingots/plutonium";
    public static final String ingots_plutonium_fuel = "#c:ingots/plutonium_fuel";
    public static final String ingots_polonium = "#c:ingots/polonium";
    public static final String ingots_polymer = "#c:ingots/polymer";
    public static final String ingots_pu238 = "#c:ingots/pu238";
    public static final String ingots_pu239 = "#c:ingots/pu239";
    public static final String ingots_pu240 = "#c:ingots/pu240";
    public static final String ingots_pu241 = "#c:ingots/pu241";
    public static final String ingots_pu_mix = "#c:ingots/pu_mix";
    public static final String ingots_pvc = "#c:ingots/pvc";
    public static final String ingots_ra226 = "#c:ingots/ra226";
    public static final String ingots_rare = "#c:ingots/rare";
    public static final String ingots_red_copper = "#c:ingots/red_copper";
    public static final String ingots_redstone = "#c:ingots/redstone";
    public static final String ingots_reiium = "#c:ingots/reiium";
    public static final String ingots_rubber = "#c:ingots/rubber";
    public static final String ingots_saturnite = "#c:ingots/saturnite";
    public static final String ingots_schrabidate = "#c:ingots/schrabidate";
    public static final String ingots_schrabidium = "#c:ingots/schrabidium";
    public static final String ingots_schrabidium_fuel = "#c:ingots/schrabidium_fuel";
    public static final String ingots_schraranium = "#c:ingots/schraranium";
    public static final String ingots_silicon = "#c:ingots/silicon";
    public static final String ingots_slag = "#c:ingots/slag";
    public static final String ingots_sodium = "#c:ingots/sodium";
    public static final String ingots_solinium = "#c:ingots/solinium";
    public static final String ingots_sr90 = "#c:ingots/sr90";
    public static final String ingots_starmetal = "#c:ingots/starmetal";
    public static final String ingots_steel = "#c:ingots/steel";
    public static final String ingots_strontium = "#c:ingots/strontium";
    public static final String ingots_tantalium = "#c:ingots/tantalium";
    public static final String ingots_tcalloy = "#c:ingots/tcalloy";
    public static final String ingots_technetium = "#c:ingots/technetium";
    public static final String ingots_tennessine = "#c:ingots/tennessine";
    public static final String ingots_th232 = "#c:ingots/th232";
    public static final String ingots_thorium = "#c:ingots/thorium";
    public static final String ingots_thorium_fuel = "#c:ingots/thorium_fuel";
    public static final String ingots_titanium = "#c:ingots/titanium";
    public static final String ingots_tungsten = "#c:ingots/tungsten";
    public static final String ingots_tungsten_carbide = "#c:ingots/tungsten_carbide";
    public static final String ingots_u233 = "#c:ingots/u233";
    public static final String ingots_u235 = "#c:ingots/u235";
    public static final String ingots_u238 = "#c:ingots/u238";
    public static final String ingots_unobtainium = "#c:ingots/unobtainium";
    public static final String ingots_uranium = "#c:ingots/uranium";
    public static final String ingots_uranium_fuel = "#c:ingots/uranium_fuel";
    public static final String ingots_verticium = "#c:ingots/verticium";
    public static final String ingots_weaponsteel = "#c:ingots/weaponsteel";
    public static final String ingots_weidanium = "#c:ingots/weidanium";
    public static final String ingots_white_phosphorus = "#c:ingots/white_phosphorus";
    public static final String ingots_zirconium = "#c:ingots/zirconium";

    // Leathers.
    public static final String leathers = "#c:leathers";

    // Mechanisms.
    public static final String mechanisms_gunmetal = "#c:mechanisms/gunmetal";
    /**
     * The mechanisms family has three leaves: gunmetal, saturnite and weaponsteel. The same three
     * materials also have grips_, stocks_ and plates_ leaves, but mechanisms/ has no parent id or
     * any_ leaf.
     */
    public static final String mechanisms_saturnite = "#c:mechanisms/saturnite";
    public static final String mechanisms_weaponsteel = "#c:mechanisms/weaponsteel";

    // Vanilla tags.
    public static final String minecraft_acacia_logs = "#minecraft:acacia_logs";
    /**
     * Game-namespace ids keep minecraft as a field prefix. For "#minecraft:acacia_logs",
     * indexOf(':') is 10, so substring(1, 10) yields "minecraft" and substring(11) yields
     * "acacia_logs".
     */
    public static final String minecraft_anvil = "#minecraft:anvil";
    public static final String minecraft_armadillo_food = "#minecraft:armadillo_food";
    public static final String minecraft_arrows = "#minecraft:arrows";
    public static final String minecraft_axes = "#minecraft:axes";
    public static final String minecraft_axolotl_food = "#minecraft:axolotl_food";
    public static final String minecraft_bamboo_blocks = "#minecraft:bamboo_blocks";
    public static final String minecraft_banners = "#minecraft:banners";
    public static final String minecraft_bars = "#minecraft:bars";
    public static final String minecraft_beacon_payment_items = "#minecraft:beacon_payment_items";
    public static final String minecraft_beds = "#minecraft:beds";
    public static final String minecraft_bee_food = "#minecraft:bee_food";
    public static final String minecraft_birch_logs = "#minecraft:birch_logs";
    public static final String minecraft_boats = "#minecraft:boats";
    public static final String minecraft_book_cloning_target = "#minecraft:book_cloning_target";
    public static final String minecraft_bookshelf_books = "#minecraft:bookshelf_books";
    public static final String minecraft_breaks_decorated_pots = "#minecraft:breaks_decorated_pots";
    public static final String minecraft_brewing_fuel = "#minecraft:brewing_fuel";
    public static final String minecraft_bundles = "#minecraft:bundles";
    public static final String minecraft_buttons = "#minecraft:buttons";
    public static final String minecraft_camel_food = "#minecraft:camel_food";
    public static final String minecraft_camel_husk_food = "#minecraft:camel_husk_food";
    public static final String minecraft_candles = "#minecraft:candles";
    public static final String minecraft_cat_collar_dyes = "#minecraft:cat_collar_dyes";
    public static final String minecraft_cat_food = "#minecraft:cat_food";
    public static final String minecraft_cauldron_can_remove_dye = "#minecraft:cauldron_can_remove_dye";
    public static final String minecraft_chains = "#minecraft:chains";
    public static final String minecraft_cherry_logs = "#minecraft:cherry_logs";
    /**
     * minecraft_chest_armor is "#minecraft:chest_armor", while minecraft_enchantable_chest_armor
     * is "#minecraft:enchantable/chest_armor". The names differ by one word, but the second path
     * has a slash and a different first segment.
     */
    public static final String minecraft_chest_armor = "#minecraft:chest_armor";
    public static final String minecraft_chest_boats = "#minecraft:chest_boats";
    public static final String minecraft_chicken_food = "#minecraft:chicken_food";
    public static final String minecraft_cluster_max_harvestables = "#minecraft:cluster_max_harvestables";
    public static final String minecraft_coal_ores = "#minecraft:coal_ores";
    public static final String minecraft_coals = "#minecraft:coals";
    public static final String minecraft_compasses = "#minecraft:compasses";
    public static final String minecraft_completes_find_tree_tutorial = "#minecraft:completes_find_tree_tutorial";
    /**
     * "#minecraft:copper" is a bare one-word path. It is distinct from copper_ores, copper_chests
     * and copper_tool_materials beside it, and from c-namespace leaves such as ingots_copper.
     */
    public static final String minecraft_copper = "#minecraft:copper";
    public static final String minecraft_copper_chests = "#minecraft:copper_chests";
    public static final String minecraft_copper_golem_statues = "#minecraft:copper_golem_statues";
    public static final String minecraft_copper_ores = "#minecraft:copper_ores";
    public static final String minecraft_copper_tool_materials = "#minecraft:copper_tool_materials";
    public static final String minecraft_cow_food = "#minecraft:cow_food";
    public static final String minecraft_creeper_drop_music_discs = "#minecraft:creeper_drop_music_discs";
    public static final String minecraft_creeper_igniters = "#minecraft:creeper_igniters";
    public static final String minecraft_crimson_stems = "#minecraft:crimson_stems";
    public static final String minecraft_dampens_vibrations = "#minecraft:dampens_vibrations";
    public static final String minecraft_dark_oak_logs = "#minecraft:dark_oak_logs";
    public static final String minecraft_decorated_pot_ingredients = "#minecraft:decorated_pot_ingredients";
    public static final String minecraft_decorated_pot_sherds = "#minecraft:decorated_pot_sherds";
    public static final String minecraft_diamond_ores = "#minecraft:diamond_ores";
    public static final String minecraft_diamond_tool_materials = "#minecraft:diamond_tool_materials";
    public static final String minecraft_dirt = "#minecraft:dirt";
    public static final String minecraft_doors = "#minecraft:doors";
    public static final String minecraft_drowned_preferred_weapons = "#minecraft:drowned_preferred_weapons";
    public static final String minecraft_duplicates_allays = "#minecraft:duplicates_allays";
    public static final String minecraft_dyes = "#minecraft:dyes";
    public static final String minecraft_eggs = "#minecraft:eggs";
    public static final String minecraft_emerald_ores = "#minecraft:emerald_ores";
    /**
     * The enchantable ids are the only game-namespace entries here with a slash in the path, as in
     * "#minecraft:enchantable/armor". Their field names turn that slash into an underscore like
     * the rest of the class.
     */
    public static final String minecraft_enchantable_armor = "#minecraft:enchantable/armor";
    public static final String minecraft_enchantable_bow = "#minecraft:enchantable/bow";
    public static final String minecraft_enchantable_chest_armor = "#minecraft:enchantable/chest_armor";
    public static final String minecraft_enchantable_crossbow = "#minecraft:enchantable/crossbow";
    public static final String minecraft_enchantable_durability = "#minecraft:enchantable/durability";
    public static final String minecraft_enchantable_equippable = "#minecraft:enchantable/equippable";
    public static final String minecraft_enchantable_fire_aspect = "#minecraft:enchantable/fire_aspect";
    public static final String minecraft_enchantable_fishing = "#minecraft:enchantable/fishing";
    public static final String minecraft_enchantable_foot_armor = "#minecraft:enchantable/foot_armor";
    public static final String minecraft_enchantable_head_armor = "#minecraft:enchantable/head_armor";
    public static final String minecraft_enchantable_leg_armor = "#minecraft:enchantable/leg_armor";
    public static final String minecraft_enchantable_lunge = "#minecraft:enchantable/lunge";
    public static final String minecraft_enchantable_mace = "#minecraft:enchantable/mace";
    public static final String minecraft_enchantable_melee_weapon = "#minecraft:enchantable/melee_weapon";
    public static final String minecraft_enchantable_mining = "#minecraft:enchantable/mining";
    public static final String minecraft_enchantable_mining_loot = "#minecraft:enchantable/mining_loot";
    public static final String minecraft_enchantable_sharp_weapon = "#minecraft:enchantable/sharp_weapon";
    public static final String minecraft_enchantable_sweeping = "#minecraft:enchantable/sweeping";
    public static final String minecraft_enchantable_trident = "#minecraft:enchantable/trident";
    public static final String minecraft_enchantable_vanishing = "#minecraft:enchantable/vanishing";
    public static final String minecraft_enchantable_weapon = "#minecraft:enchantable/weapon";
    public static final String minecraft_fence_gates = "#minecraft:fence_gates";
    public static final String minecraft_fences = "#minecraft:fences";
    public static final String minecraft_fishes = "#minecraft:fishes";
    public static final String minecraft_flowers = "#minecraft:flowers";
    public static final String minecraft_foot_armor = "#minecraft:foot_armor";
    public static final String minecraft_fox_food = "#minecraft:fox_food";
    public static final String minecraft_freeze_immune_wearables = "#minecraft:freeze_immune_wearables";
    public static final String minecraft_frog_food = "#minecraft:frog_food";
    public static final String minecraft_furnace_minecart_fuel = "#minecraft:furnace_minecart_fuel";
    public static final String minecraft_gaze_disguise_equipment = "#minecraft:gaze_disguise_equipment";
    public static final String minecraft_goat_food = "#minecraft:goat_food";
    public static final String minecraft_gold_ores = "#minecraft:gold_ores";
    public static final String minecraft_gold_tool_materials = "#minecraft:gold_tool_materials";
    public static final String minecraft_grass_blocks = "#minecraft:grass_blocks";
    public static final String minecraft_hanging_signs = "#minecraft:hanging_signs";
    public static final String minecraft_happy_ghast_food = "#minecraft:happy_ghast_food";
    public static final String minecraft_happy_ghast_tempt_items = "#minecraft:happy_ghast_tempt_items";
    public static final String minecraft_harnesses = "#minecraft:harnesses";
    public static final String minecraft_head_armor = "#minecraft:head_armor";
    public static final String minecraft_hoes = "#minecraft:hoes";
    public static final String minecraft_hoglin_food = "#minecraft:hoglin_food";
    public static final String minecraft_horse_food = "#minecraft:horse_food";
    public static final String minecraft_horse_tempt_items = "#minecraft:horse_tempt_items";
    public static final String minecraft_ignored_by_piglin_babies = "#minecraft:ignored_by_piglin_babies";
    public static final String minecraft_iron_ores = "#minecraft:iron_ores";
    public static final String minecraft_iron_tool_materials = "#minecraft:iron_tool_materials";
    public static final String minecraft_jungle_logs = "#minecraft:jungle_logs";
    public static final String minecraft_lanterns = "#minecraft:lanterns";
    public static final String minecraft_lapis_ores = "#minecraft:lapis_ores";
    public static final String minecraft_leaves = "#minecraft:leaves";
    public static final String minecraft_lectern_books = "#minecraft:lectern_books";
    public static final String minecraft_leg_armor = "#minecraft:leg_armor";
    public static final String minecraft_lightning_rods = "#minecraft:lightning_rods";
    public static final String minecraft_llama_food = "#minecraft:llama_food";
    public static final String minecraft_llama_tempt_items = "#minecraft:llama_tempt_items";
    public static final String minecraft_logs = "#minecraft:logs";
    public static final String minecraft_logs_that_burn = "#minecraft:logs_that_burn";
    public static final String minecraft_loom_dyes = "#minecraft:loom_dyes";
    public static final String minecraft_loom_patterns = "#minecraft:loom_patterns";
    public static final String minecraft_mangrove_logs = "#minecraft:mangrove_logs";
    public static final String minecraft_map_invisibility_equipment = "#minecraft:map_invisibility_equipment";
    public static final String minecraft_meat = "#minecraft:meat";
    public static final String minecraft_metal_nuggets = "#minecraft:metal_nuggets";
    public static final String minecraft_moss_blocks = "#minecraft:moss_blocks";
    public static final String minecraft_mud = "#minecraft:mud";
    public static final String minecraft_music_discs = "#minecraft:music_discs";
    public static final String minecraft_nautilus_bucket_food = "#minecraft:nautilus_bucket_food";
    public static final String minecraft_nautilus_food = "#minecraft:nautilus_food";
    public static final String minecraft_nautilus_taming_items = "#minecraft:nautilus_taming_items";
    public static final String minecraft_netherite_tool_materials = "#minecraft:netherite_tool_materials";
    public static final String minecraft_non_flammable_wood = "#minecraft:non_flammable_wood";
    public static final String minecraft_noteblock_top_instruments = "#minecraft:noteblock_top_instruments";
    public static final String minecraft_oak_logs = "#minecraft:oak_logs";
    public static final String minecraft_ocelot_food = "#minecraft:ocelot_food";
    public static final String minecraft_pale_oak_logs = "#minecraft:pale_oak_logs";
    public static final String minecraft_panda_eats_from_ground = "#minecraft:panda_eats_from_ground";
    public static final String minecraft_panda_food = "#minecraft:panda_food";
    public static final String minecraft_parrot_food = "#minecraft:parrot_food";
    public static final String minecraft_parrot_poisonous_food = "#minecraft:parrot_poisonous_food";
    public static final String minecraft_pickaxes = "#minecraft:pickaxes";
    public static final String minecraft_pig_food = "#minecraft:pig_food";
    public static final String minecraft_piglin_food = "#minecraft:piglin_food";
    public static final String minecraft_piglin_loved = "#minecraft:piglin_loved";
    public static final String minecraft_piglin_preferred_weapons = "#minecraft:piglin_preferred_weapons";
    public static final String minecraft_piglin_repellents = "#minecraft:piglin_repellents";
    public static final String minecraft_piglin_safe_armor = "#minecraft:piglin_safe_armor";
    public static final String minecraft_pillager_preferred_weapons = "#minecraft:pillager_preferred_weapons";
    public static final String minecraft_planks = "#minecraft:planks";
    public static final String minecraft_rabbit_food = "#minecraft:rabbit_food";
    public static final String minecraft_rails = "#minecraft:rails";
    public static final String minecraft_redstone_ores = "#minecraft:redstone_ores";
    public static final String minecraft_repairs_chain_armor = "#minecraft:repairs_chain_armor";
    public static final String minecraft_repairs_copper_armor = "#minecraft:repairs_copper_armor";
    public static final String minecraft_repairs_diamond_armor = "#minecraft:repairs_diamond_armor";
    public static final String minecraft_repairs_gold_armor = "#minecraft:repairs_gold_armor";
    public static final String minecraft_repairs_iron_armor = "#minecraft:repairs_iron_armor";
    public static final String minecraft_repairs_leather_armor = "#minecraft:repairs_leather_armor";
    public static final String minecraft_repairs_netherite_armor = "#minecraft:repairs_netherite_armor";
    public static final String minecraft_repairs_turtle_helmet = "#minecraft:repairs_turtle_helmet";
    public static final String minecraft_repairs_wolf_armor = "#minecraft:repairs_wolf_armor";
    /**
     * minecraft_sand is "#minecraft:sand", singular, while the c-namespace id later is "#c:sands",
     * with sands/colorless and sands/red beneath it. The spelling differs, not only the namespace.
     */
    public static final String minecraft_sand = "#minecraft:sand";
    public static final String minecraft_saplings = "#minecraft:saplings";
    public static final String minecraft_shearable_from_copper_golem = "#minecraft:shearable_from_copper_golem";
    public static final String minecraft_sheep_food = "#minecraft:sheep_food";
    public static final String minecraft_shovels = "#minecraft:shovels";
    public static final String minecraft_shulker_boxes = "#minecraft:shulker_boxes";
    public static final String minecraft_signs = "#minecraft:signs";
    public static final String minecraft_skeleton_preferred_weapons = "#minecraft:skeleton_preferred_weapons";
    public static final String minecraft_skulls = "#minecraft:skulls";
    public static final String minecraft_slabs = "#minecraft:slabs";
    public static final String minecraft_small_flowers = "#minecraft:small_flowers";
    public static final String minecraft_smelts_to_glass = "#minecraft:smelts_to_glass";
    public static final String minecraft_sniffer_food = "#minecraft:sniffer_food";
    public static final String minecraft_soul_fire_base_blocks = "#minecraft:soul_fire_base_blocks";
    public static final String minecraft_spears = "#minecraft:spears";
    public static final String minecraft_spruce_logs = "#minecraft:spruce_logs";
    public static final String minecraft_stairs = "#minecraft:stairs";
    public static final String minecraft_stone_bricks = "#minecraft:stone_bricks";
    public static final String minecraft_stone_buttons = "#minecraft:stone_buttons";
    public static final String minecraft_stone_crafting_materials = "#minecraft:stone_crafting_materials";
    public static final String minecraft_stone_tool_materials = "#minecraft:stone_tool_materials";
    public static final String minecraft_strider_food = "#minecraft:strider_food";
    public static final String minecraft_strider_tempt_items = "#minecraft:strider_tempt_items";
    public static final String minecraft_swords = "#minecraft:swords";
    public static final String minecraft_terracotta = "#minecraft:terracotta";
    public static final String minecraft_trapdoors = "#minecraft:trapdoors";
    public static final String minecraft_trim_materials = "#minecraft:trim_materials";
    public static final String minecraft_trimmable_armor = "#minecraft:trimmable_armor";
    public static final String minecraft_turtle_food = "#minecraft:turtle_food";
    public static final String minecraft_villager_picks_up = "#minecraft:villager_picks_up";
    public static final String minecraft_villager_plantable_seeds = "#minecraft:villager_plantable_seeds";
    public static final String minecraft_walls = "#minecraft:walls";
    public static final String minecraft_warped_stems = "#minecraft:warped_stems";
    public static final String minecraft_wart_blocks = "#minecraft:wart_blocks";
    public static final String minecraft_wither_skeleton_disliked_weapons = "#minecraft:wither_skeleton_disliked_weapons";
    public static final String minecraft_wolf_collar_dyes = "#minecraft:wolf_collar_dyes";
    public static final String minecraft_wolf_food = "#minecraft:wolf_food";
    public static final String minecraft_wooden_buttons = "#minecraft:wooden_buttons";
    public static final String minecraft_wooden_doors = "#minecraft:wooden_doors";
    public static final String minecraft_wooden_fences = "#minecraft:wooden_fences";
    public static final String minecraft_wooden_pressure_plates = "#minecraft:wooden_pressure_plates";
    public static final String minecraft_wooden_shelves = "#minecraft:wooden_shelves";
    public static final String minecraft_wooden_slabs = "#minecraft:wooden_slabs";
    public static final String minecraft_wooden_stairs = "#minecraft:wooden_stairs";
    public static final String minecraft_wooden_tool_materials = "#minecraft:wooden_tool_materials";
    public static final String minecraft_wooden_trapdoors = "#minecraft:wooden_trapdoors";
    /**
     * minecraft_wool_carpets is a single-segment id, not nested under "#minecraft:wool", because
     * its path uses an underscore rather than a slash.
     */
    public static final String minecraft_wool = "#minecraft:wool";
    public static final String minecraft_wool_carpets = "#minecraft:wool_carpets";
    public static final String minecraft_zombie_horse_food = "#minecraft:zombie_horse_food";

    // Mushrooms.
    public static final String mushrooms = "#c:mushrooms";

    // Music discs.
    public static final String music_discs = "#c:music_discs";

    // All natural logs.
    public static final String natural_logs = "#c:natural_logs";

    // Nether logs.
    public static final String natural_logs_nether = "#c:natural_logs/nether";

    // Natural woods.
    public static final String natural_woods = "#c:natural_woods";

    // Stores all nether stars.
    public static final String nether_stars = "#c:nether_stars";

    // Netherracks.
    public static final String netherracks = "#c:netherracks";

    // Nuggets.
    public static final String nuggets = "#c:nuggets";

    // All nuggets by type.
    public static final String nuggets_actinium = "#c:nuggets/actinium";
    /**
     * Nugget ids are one segment below nuggets/. nuggets_any_bismoid matches ingots_any_bismoid by
     * leaf, but there is no any_bismoid_bronze nugget, so not every ingot leaf has a nugget
     * partner.
     */
    public static final String nuggets_aluminium = "#c:nuggets/aluminium";
    public static final String nuggets_am241 = "#c:nuggets/am241";
    public static final String nuggets_am242 = "#c:nuggets/am242";
    public static final String nuggets_am_mix = "#c:nuggets/am_mix";
    public static final String nuggets_americium_fuel = "#c:nuggets/americium_fuel";
    public static final String nuggets_any_bismoid = "#c:nuggets/any_bismoid";
    public static final String nuggets_arsenic = "#c:nuggets/arsenic";
    public static final String nuggets_au198 = "#c:nuggets/au198";
    public static final String nuggets_australium = "#c:nuggets/australium";
    public static final String nuggets_australium_greater = "#c:nuggets/australium_greater";
    public static final String nuggets_australium_lesser = "#c:nuggets/australium_lesser";
    public static final String nuggets_beryllium = "#c:nuggets/beryllium";
    public static final String nuggets_bismuth = "#c:nuggets/bismuth";
    public static final String nuggets_boron = "#c:nuggets/boron";
    public static final String nuggets_cadmium = "#c:nuggets/cadmium";
    public static final String nuggets_cerium = "#c:nuggets/cerium";
    public static final String nuggets_co60 = "#c:nuggets/co60";
    public static final String nuggets_cobalt = "#c:nuggets/cobalt";
    public static final String nuggets_copper = "#c:nuggets/copper";
    public static final String nuggets_daffergon = "#c:nuggets/daffergon";
    public static final String nuggets_desh = "#c:nuggets/desh";
    public static final String nuggets_dineutronium = "#c:nuggets/dineutronium";
    public static final String nuggets_euphemium = "#c:nuggets/euphemium";
    public static final String nuggets_gh336 = "#c:nuggets/gh336";
    public static final String nuggets_gold = "#c:nuggets/gold";
    public static final String nuggets_hes = "#c:nuggets/hes";
    public static final String nuggets_iron = "#c:nuggets/iron";
    public static final String nuggets_lanthanium = "#c:nuggets/lanthanium";
    public static final String nuggets_lead = "#c:nuggets/lead";
    public static final String nuggets_les = "#c:nuggets/les";
    public static final String nuggets_lithium = "#c:nuggets/lithium";
    public static final String nuggets_mercury = "#c:nuggets/mercury";
    /**
     * mercury_tiny keeps tiny inside the leaf: "#c:nuggets/mercury_tiny". There is no
     * nuggets_tiny/ family as there is for dusts, so this suffixed leaf is the only tiny nugget
     * id.
     */
    public static final String nuggets_mercury_tiny = "#c:nuggets/mercury_tiny";
    public static final String nuggets_mox_fuel = "#c:nuggets/mox_fuel";
    public static final String nuggets_neodymium = "#c:nuggets/neodymium";
    public static final String nuggets_neptunium = "#c:nuggets/neptunium";
    public static final String nuggets_neptunium_fuel = "#c:nuggets/neptunium_fuel";
    public static final String nuggets_niobium = "#c:nuggets/niobium";
    public static final String nuggets_osmiridium = "#c:nuggets/osmiridium";
    public static final String nuggets_pb209 = "#c:nuggets/pb209";
    public static final String nuggets_plutonium = "#c:nuggets/plutonium";
    public static final String nuggets_plutonium_fuel = "#c:nuggets/plutonium_fuel";
    public static final String nuggets_polonium = "#c:nuggets/polonium";
    public static final String nuggets_pu238 = "#c:nuggets/pu238";
    public static final String nuggets_pu239 = "#c:nuggets/pu239";
    public static final String nuggets_pu240 = "#c:nuggets/pu240";
    public static final String nuggets_pu241 = "#c:nuggets/pu241";
    public static final String nuggets_pu_mix = "#c:nuggets/pu_mix";
    public static final String nuggets_ra226 = "#c:nuggets/ra226";
    public static final String nuggets_reiium = "#c:nuggets/reiium";
    public static final String nuggets_schrabidium = "#c:nuggets/schrabidium";
    public static final String nuggets_schrabidium_fuel = "#c:nuggets/schrabidium_fuel";
    public static final String nuggets_silicon = "#c:nuggets/silicon";
    public static final String nuggets_sodium = "#c:nuggets/sodium";
    public static final String nuggets_solinium = "#c:nuggets/solinium";
    public static final String nuggets_sr90 = "#c:nuggets/sr90";
    public static final String nuggets_strontium = "#c:nuggets/strontium";
    public static final String nuggets_tantalium = "#c:nuggets/tantalium";
    public static final String nuggets_technetium = "#c:nuggets/technetium";
    public static final String nuggets_th232 = "#c:nuggets/th232";
    public static final String nuggets_thorium = "#c:nuggets/thorium";
    public static final String nuggets_thorium_fuel = "#c:nuggets/thorium_fuel";
    public static final String nuggets_titanium = "#c:nuggets/titanium";
    public static final String nuggets_tungsten = "#c:nuggets/tungsten";
    public static final String nuggets_u233 = "#c:nuggets/u233";
    public static final String nuggets_u235 = "#c:nuggets/u235";
    public static final String nuggets_u238 = "#c:nuggets/u238";
    public static final String nuggets_unobtainium = "#c:nuggets/unobtainium";
    /**
     * unobtainium_greater and unobtainium_lesser are siblings of unobtainium, not children.
     * Australium has the same three-way split among both nuggets and billets.
     */
    public static final String nuggets_unobtainium_greater = "#c:nuggets/unobtainium_greater";
    public static final String nuggets_unobtainium_lesser = "#c:nuggets/unobtainium_lesser";
    public static final String nuggets_uranium = "#c:nuggets/uranium";
    public static final String nuggets_uranium_fuel = "#c:nuggets/uranium_fuel";
    public static final String nuggets_verticium = "#c:nuggets/verticium";
    public static final String nuggets_weidanium = "#c:nuggets/weidanium";
    public static final String nuggets_zirconium = "#c:nuggets/zirconium";

    // Obsidians.
    public static final String obsidians = "#c:obsidians";
    /**
     * obsidians_normal is a sibling of obsidians_crying under obsidians/. It follows the same
     * normal-leaf pattern as bricks_normal, cobblestones_normal and pumpkins_normal.
     */
    public static final String obsidians_crying = "#c:obsidians/crying";
    public static final String obsidians_normal = "#c:obsidians/normal";

    // Ore-bearing ground.
    public static final String ore_bearing_ground_deepslate = "#c:ore_bearing_ground/deepslate";
    /**
     * ore_bearing_ground/ and ores_in_ground/ below both use deepslate, netherrack and stone as
     * leaves. This gives pairs like "#c:ore_bearing_ground/stone" and "#c:ores_in_ground/stone"
     * that are different ids despite the shared leaf.
     */
    public static final String ore_bearing_ground_netherrack = "#c:ore_bearing_ground/netherrack";
    public static final String ore_bearing_ground_stone = "#c:ore_bearing_ground/stone";

    // Ore rates.
    public static final String ore_rates_dense = "#c:ore_rates/dense";
    /**
     * dense, singular and sparse are siblings under ore_rates/. That is its own first segment, so
     * these ids share no path prefix with the ores/ family.
     */
    public static final String ore_rates_singular = "#c:ore_rates/singular";
    public static final String ore_rates_sparse = "#c:ore_rates/sparse";

    // Ores.
    public static final String ores = "#c:ores";
    public static final String ores_aluminium = "#c:ores/aluminium";
    public static final String ores_asbestos = "#c:ores/asbestos";
    public static final String ores_australium = "#c:ores/australium";
    public static final String ores_bauxite = "#c:ores/bauxite";
    public static final String ores_beryllium = "#c:ores/beryllium";
    public static final String ores_borax = "#c:ores/borax";
    public static final String ores_cinnabar = "#c:ores/cinnabar";
    public static final String ores_coal = "#c:ores/coal";
    public static final String ores_cobalt = "#c:ores/cobalt";
    public static final String ores_coltan = "#c:ores/coltan";
    public static final String ores_copper = "#c:ores/copper";
    public static final String ores_diamond = "#c:ores/diamond";
    public static final String ores_emerald = "#c:ores/emerald";
    public static final String ores_fluorite = "#c:ores/fluorite";
    public static final String ores_gold = "#c:ores/gold";
    public static final String ores_hematite = "#c:ores/hematite";
    /**
     * The ores_in_ground entries sit between ores_hematite and ores_iron because field order
     * compares "ores_in" with "ores_ir". 'n' (110) precedes 'r' (114), even though the path
     * ores_in_ground/ is a separate family from ores/.
     */
    public static final String ores_in_ground_deepslate = "#c:ores_in_ground/deepslate";
    public static final String ores_in_ground_netherrack = "#c:ores_in_ground/netherrack";
    public static final String ores_in_ground_stone = "#c:ores_in_ground/stone";
    public static final String ores_iron = "#c:ores/iron";
    public static final String ores_lapis = "#c:ores/lapis";
    public static final String ores_lead = "#c:ores/lead";
    public static final String ores_lignite = "#c:ores/lignite";
    public static final String ores_limestone = "#c:ores/limestone";
    public static final String ores_lithium = "#c:ores/lithium";
    public static final String ores_malachite = "#c:ores/malachite";
    public static final String ores_neodymium = "#c:ores/neodymium";
    /**
     * netherite_scrap and oil_sand are single leaves with inner underscores. "#c:ores/oil_sand"
     * has one slash even though its field name has two underscores.
     */
    public static final String ores_netherite_scrap = "#c:ores/netherite_scrap";
    public static final String ores_nitan = "#c:ores/nitan";
    public static final String ores_niter = "#c:ores/niter";
    public static final String ores_oil_sand = "#c:ores/oil_sand";
    public static final String ores_osmiridium = "#c:ores/osmiridium";
    public static final String ores_plutonium = "#c:ores/plutonium";
    public static final String ores_quartz = "#c:ores/quartz";
    public static final String ores_rare = "#c:ores/rare";
    public static final String ores_redstone = "#c:ores/redstone";
    public static final String ores_schrabidium = "#c:ores/schrabidium";
    public static final String ores_smoldering = "#c:ores/smoldering";
    public static final String ores_sulfur = "#c:ores/sulfur";
    public static final String ores_thorium = "#c:ores/thorium";
    public static final String ores_tikite = "#c:ores/tikite";
    public static final String ores_titanium = "#c:ores/titanium";
    public static final String ores_tungsten = "#c:ores/tungsten";
    public static final String ores_uranium = "#c:ores/uranium";
    public static final String ores_zirconium = "#c:ores/zirconium";
    /**
     * The pipes family has no bare parent id. pipes_rubber sits beside metal leaves, and rubber
     * also appears as ingots_rubber and storage_blocks_rubber, each a separate id.
     */
    public static final String pipes_aluminium = "#c:pipes/aluminium";
    public static final String pipes_copper = "#c:pipes/copper";
    public static final String pipes_dura_steel = "#c:pipes/dura_steel";
    public static final String pipes_iron = "#c:pipes/iron";
    public static final String pipes_lead = "#c:pipes/lead";
    public static final String pipes_rubber = "#c:pipes/rubber";
    public static final String pipes_steel = "#c:pipes/steel";
    /**
     * Single-slash plates_ ids sit under plates/, while plates_cast and plates_welded are separate
     * first segments. "#c:plates/steel", "#c:plates_cast/steel" and "#c:plates_welded/steel" are
     * three ids for one material word.
     */
    public static final String plates_aluminium = "#c:plates/aluminium";
    /**
     * The armor plates put armor_ inside the leaf, as in "#c:plates/armor_hev"; there is no
     * plates/armor level. plates_armor_titanium and plates_titanium are therefore different leaves
     * in the same family.
     */
    public static final String plates_armor_ajr = "#c:plates/armor_ajr";
    public static final String plates_armor_dnt = "#c:plates/armor_dnt";
    public static final String plates_armor_fau = "#c:plates/armor_fau";
    public static final String plates_armor_hev = "#c:plates/armor_hev";
    public static final String plates_armor_lunar = "#c:plates/armor_lunar";
    public static final String plates_armor_titanium = "#c:plates/armor_titanium";
    public static final String plates_bismuth = "#c:plates/bismuth";
    /**
     * The cast block lands between plates_bismuth and plates_combine_steel by field name.
     * "plates_c" follows "plates_b", and within c, 'a' (97) in cast precedes 'o' (111) in combine.
     */
    public static final String plates_cast_aluminium = "#c:plates_cast/aluminium";
    public static final String plates_cast_any_bismoid_bronze = "#c:plates_cast/any_bismoid_bronze";
    public static final String plates_cast_any_resistant_alloy = "#c:plates_cast/any_resistant_alloy";
    public static final String plates_cast_arsenic_bronze = "#c:plates_cast/arsenic_bronze";
    public static final String plates_cast_bismuth_bronze = "#c:plates_cast/bismuth_bronze";
    public static final String plates_cast_cdalloy = "#c:plates_cast/cdalloy";
    public static final String plates_cast_combine_steel = "#c:plates_cast/combine_steel";
    public static final String plates_cast_copper = "#c:plates_cast/copper";
    public static final String plates_cast_desh = "#c:plates_cast/desh";
    public static final String plates_cast_dura_steel = "#c:plates_cast/dura_steel";
    public static final String plates_cast_ferrouranium = "#c:plates_cast/ferrouranium";
    public static final String plates_cast_gold = "#c:plates_cast/gold";
    public static final String plates_cast_iron = "#c:plates_cast/iron";
    public static final String plates_cast_lead = "#c:plates_cast/lead";
    public static final String plates_cast_osmiridium = "#c:plates_cast/osmiridium";
    public static final String plates_cast_saturnite = "#c:plates_cast/saturnite";
    public static final String plates_cast_schrabidate = "#c:plates_cast/schrabidate";
    public static final String plates_cast_schrabidium = "#c:plates_cast/schrabidium";
    public static final String plates_cast_starmetal = "#c:plates_cast/starmetal";
    public static final String plates_cast_steel = "#c:plates_cast/steel";
    public static final String plates_cast_tcalloy = "#c:plates_cast/tcalloy";
    public static final String plates_cast_titanium = "#c:plates_cast/titanium";
    public static final String plates_cast_tungsten = "#c:plates_cast/tungsten";
    public static final String plates_cast_weaponsteel = "#c:plates_cast/weaponsteel";
    public static final String plates_cast_zirconium = "#c:plates_cast/zirconium";
    public static final String plates_combine_steel = "#c:plates/combine_steel";
    public static final String plates_copper = "#c:plates/copper";
    public static final String plates_dalekanium = "#c:plates/dalekanium";
    public static final String plates_desh = "#c:plates/desh";
    public static final String plates_dineutronium = "#c:plates/dineutronium";
    public static final String plates_dura_steel = "#c:plates/dura_steel";
    public static final String plates_euphemium = "#c:plates/euphemium";
    public static final String plates_gold = "#c:plates/gold";
    public static final String plates_gunmetal = "#c:plates/gunmetal";
    public static final String plates_iron = "#c:plates/iron";
    public static final String plates_kevlar = "#c:plates/kevlar";
    public static final String plates_lead = "#c:plates/lead";
    public static final String plates_mixed = "#c:plates/mixed";
    public static final String plates_paa = "#c:plates/paa";
    public static final String plates_polymer = "#c:plates/polymer";
    public static final String plates_saturnite = "#c:plates/saturnite";
    public static final String plates_schrabidium = "#c:plates/schrabidium";
    public static final String plates_steel = "#c:plates/steel";
    public static final String plates_titanium = "#c:plates/titanium";
    public static final String plates_weaponsteel = "#c:plates/weaponsteel";
    /**
     * The welded block follows plates_weaponsteel: after "plates_we", 'l' (108) in welded comes
     * after 'a' (97) in weaponsteel. There are fewer welded leaves than cast ones, so gold, for
     * example, has a cast id but no welded id.
     */
    public static final String plates_welded_aluminium = "#c:plates_welded/aluminium";
    public static final String plates_welded_any_resistant_alloy = "#c:plates_welded/any_resistant_alloy";
    public static final String plates_welded_cdalloy = "#c:plates_welded/cdalloy";
    public static final String plates_welded_combine_steel = "#c:plates_welded/combine_steel";
    public static final String plates_welded_copper = "#c:plates_welded/copper";
    public static final String plates_welded_iron = "#c:plates_welded/iron";
    public static final String plates_welded_osmiridium = "#c:plates_welded/osmiridium";
    public static final String plates_welded_steel = "#c:plates_welded/steel";
    public static final String plates_welded_tcalloy = "#c:plates_welded/tcalloy";
    public static final String plates_welded_titanium = "#c:plates_welded/titanium";
    public static final String plates_welded_tungsten = "#c:plates_welded/tungsten";
    public static final String plates_welded_zirconium = "#c:plates_welded/zirconium";

    // Player workstations.
    public static final String player_workstations_crafting_tables = "#c:player_workstations/crafting_tables";
    /**
     * crafting_tables and furnaces share the player_workstations/ level. villager_job_sites later
     * is a separate bare id and is not under this path.
     */
    public static final String player_workstations_furnaces = "#c:player_workstations/furnaces";

    // Potions.
    public static final String potions = "#c:potions";
    /**
     * potions_bottle is "#c:potions/bottle", while drink_containing_bottle is
     * "#c:drink_containing/bottle". Both end in bottle but belong to different first segments.
     */
    public static final String potions_bottle = "#c:potions/bottle";

    // Pumpkins.
    public static final String pumpkins = "#c:pumpkins";
    /**
     * jack_o_lanterns is one leaf with two underscores: "#c:pumpkins/jack_o_lanterns".
     * crops_pumpkin and seeds_pumpkin use the singular pumpkin in other families.
     */
    public static final String pumpkins_carved = "#c:pumpkins/carved";
    public static final String pumpkins_jack_o_lanterns = "#c:pumpkins/jack_o_lanterns";
    public static final String pumpkins_normal = "#c:pumpkins/normal";

    // Raw materials.
    public static final String raw_materials = "#c:raw_materials";

    // Raw materials by type.
    public static final String raw_materials_aluminium = "#c:raw_materials/aluminium";
    /**
     * Copper, gold and iron also have block forms under storage_blocks/ as raw_copper, raw_gold
     * and raw_iron, where raw_ moves into the leaf. The other raw materials listed here have no
     * raw_ storage block id.
     */
    public static final String raw_materials_beryllium = "#c:raw_materials/beryllium";
    public static final String raw_materials_cobalt = "#c:raw_materials/cobalt";
    public static final String raw_materials_copper = "#c:raw_materials/copper";
    public static final String raw_materials_gold = "#c:raw_materials/gold";
    public static final String raw_materials_iron = "#c:raw_materials/iron";
    public static final String raw_materials_lead = "#c:raw_materials/lead";
    public static final String raw_materials_lithium = "#c:raw_materials/lithium";
    public static final String raw_materials_plutonium = "#c:raw_materials/plutonium";
    public static final String raw_materials_schrabidium = "#c:raw_materials/schrabidium";
    public static final String raw_materials_thorium = "#c:raw_materials/thorium";
    public static final String raw_materials_titanium = "#c:raw_materials/titanium";
    public static final String raw_materials_tungsten = "#c:raw_materials/tungsten";
    public static final String raw_materials_uranium = "#c:raw_materials/uranium";
    /**
     * The heavy receivers include any_bismoid_bronze, arsenic_bronze and bismuth_bronze, which the
     * heavy barrels lack. Material sets differ between part families and cannot be assumed to line
     * up.
     */
    public static final String receivers_heavy_any_bismoid_bronze = "#c:receivers_heavy/any_bismoid_bronze";
    public static final String receivers_heavy_any_resistant_alloy = "#c:receivers_heavy/any_resistant_alloy";
    public static final String receivers_heavy_arsenic_bronze = "#c:receivers_heavy/arsenic_bronze";
    public static final String receivers_heavy_bismuth_bronze = "#c:receivers_heavy/bismuth_bronze";
    public static final String receivers_heavy_cdalloy = "#c:receivers_heavy/cdalloy";
    public static final String receivers_heavy_dura_steel = "#c:receivers_heavy/dura_steel";
    public static final String receivers_heavy_ferrouranium = "#c:receivers_heavy/ferrouranium";
    public static final String receivers_heavy_gunmetal = "#c:receivers_heavy/gunmetal";
    public static final String receivers_heavy_saturnite = "#c:receivers_heavy/saturnite";
    public static final String receivers_heavy_tcalloy = "#c:receivers_heavy/tcalloy";
    public static final String receivers_heavy_weaponsteel = "#c:receivers_heavy/weaponsteel";
    /**
     * The light receivers include desh and steel, which the heavy receivers above do not. They
     * lack ferrouranium, which the heavy receivers have.
     */
    public static final String receivers_light_any_bismoid_bronze = "#c:receivers_light/any_bismoid_bronze";
    public static final String receivers_light_any_resistant_alloy = "#c:receivers_light/any_resistant_alloy";
    public static final String receivers_light_arsenic_bronze = "#c:receivers_light/arsenic_bronze";
    public static final String receivers_light_bismuth_bronze = "#c:receivers_light/bismuth_bronze";
    public static final String receivers_light_cdalloy = "#c:receivers_light/cdalloy";
    public static final String receivers_light_desh = "#c:receivers_light/desh";
    public static final String receivers_light_dura_steel = "#c:receivers_light/dura_steel";
    public static final String receivers_light_gunmetal = "#c:receivers_light/gunmetal";
    public static final String receivers_light_saturnite = "#c:receivers_light/saturnite";
    public static final String receivers_light_steel = "#c:receivers_light/steel";
    public static final String receivers_light_tcalloy = "#c:receivers_light/tcalloy";
    public static final String receivers_light_weaponsteel = "#c:receivers_light/weaponsteel";
    /**
     * rods_blaze, rods_breeze and rods_wooden follow the bare "#c:rods". The hbm zirnox rod ids
     * are in another namespace and not under this path.
     */
    public static final String rods = "#c:rods";
    public static final String rods_blaze = "#c:rods/blaze";
    public static final String rods_breeze = "#c:rods/breeze";
    public static final String rods_wooden = "#c:rods/wooden";

    // All sand.
    public static final String sands = "#c:sands";
    /**
     * sands_colorless uses the word colorless, while the sandstone ids below use uncolored for the
     * same slot. A search for one spelling misses the other.
     */
    public static final String sands_colorless = "#c:sands/colorless";
    public static final String sands_red = "#c:sands/red";

    // Sandstone.
    public static final String sandstone_blocks = "#c:sandstone/blocks";
    /**
     * Sandstone ids encode colour and shape in one leaf, such as red_slabs or uncolored_stairs,
     * under a single sandstone/ level. hbm_sandstones is a separate hbm-namespace id with the
     * plural in its path.
     */
    public static final String sandstone_red_blocks = "#c:sandstone/red_blocks";
    public static final String sandstone_red_slabs = "#c:sandstone/red_slabs";
    public static final String sandstone_red_stairs = "#c:sandstone/red_stairs";
    public static final String sandstone_slabs = "#c:sandstone/slabs";
    public static final String sandstone_stairs = "#c:sandstone/stairs";
    public static final String sandstone_uncolored_blocks = "#c:sandstone/uncolored_blocks";
    public static final String sandstone_uncolored_slabs = "#c:sandstone/uncolored_slabs";
    public static final String sandstone_uncolored_stairs = "#c:sandstone/uncolored_stairs";
    /**
     * Crop and seed ids do not pair one to one. seeds_pitcher_plant and seeds_torchflower have no
     * crops/ counterpart, while crops_carrot and crops_potato have no seeds/ counterpart.
     */
    public static final String seeds = "#c:seeds";
    public static final String seeds_beetroot = "#c:seeds/beetroot";
    public static final String seeds_melon = "#c:seeds/melon";
    public static final String seeds_pitcher_plant = "#c:seeds/pitcher_plant";
    public static final String seeds_pumpkin = "#c:seeds/pumpkin";
    public static final String seeds_torchflower = "#c:seeds/torchflower";
    public static final String seeds_wheat = "#c:seeds/wheat";

    // Shells.
    public static final String shells_aluminium = "#c:shells/aluminium";
    /**
     * The shells family has no bare parent id. Every shell material here (aluminium, copper,
     * saturnite, steel, titanium, weaponsteel) also has a plates_cast id.
     */
    public static final String shells_copper = "#c:shells/copper";
    public static final String shells_saturnite = "#c:shells/saturnite";
    public static final String shells_steel = "#c:shells/steel";
    public static final String shells_titanium = "#c:shells/titanium";
    public static final String shells_weaponsteel = "#c:shells/weaponsteel";

    // Shulker boxes.
    public static final String shulker_boxes = "#c:shulker_boxes";

    // Slime balls.
    public static final String slime_balls = "#c:slime_balls";

    // Stocks.
    public static final String stocks_any_hardplastic = "#c:stocks/any_hardplastic";
    /**
     * The stocks family uses many of the grips leaves, but grips has bone, dura_steel, rubber and
     * steel, which stocks lacks.
     */
    public static final String stocks_any_plastic = "#c:stocks/any_plastic";
    public static final String stocks_bakelite = "#c:stocks/bakelite";
    public static final String stocks_desh = "#c:stocks/desh";
    public static final String stocks_gunmetal = "#c:stocks/gunmetal";
    public static final String stocks_pc = "#c:stocks/pc";
    public static final String stocks_polymer = "#c:stocks/polymer";
    public static final String stocks_pvc = "#c:stocks/pvc";
    public static final String stocks_saturnite = "#c:stocks/saturnite";
    public static final String stocks_weaponsteel = "#c:stocks/weaponsteel";
    public static final String stocks_wood = "#c:stocks/wood";
    /**
     * stones is a bare "#c:stones" with no children here. The game's stone ids, such as
     * minecraft_stone_bricks and minecraft_stone_tool_materials, are single segments in another
     * namespace.
     */
    public static final String stones = "#c:stones";
    /**
     * storage_blocks is the bare parent string. Leaves below include digit-bearing names like
     * pu238 and u235 written as one segment, as in the ingot and nugget families.
     */
    public static final String storage_blocks = "#c:storage_blocks";

    // Storage blocks by material.
    public static final String storage_blocks_actinium = "#c:storage_blocks/actinium";
    public static final String storage_blocks_aluminium = "#c:storage_blocks/aluminium";
    /**
     * storage_blocks_any_bismoid has no any_bismoid_bronze sibling, unlike the ingots family, so
     * any_ leaves do not carry across families uniformly.
     */
    public static final String storage_blocks_any_bismoid = "#c:storage_blocks/any_bismoid";
    public static final String storage_blocks_any_plastic = "#c:storage_blocks/any_plastic";
    public static final String storage_blocks_asbestos = "#c:storage_blocks/asbestos";
    public static final String storage_blocks_au198 = "#c:storage_blocks/au198";
    public static final String storage_blocks_bakelite = "#c:storage_blocks/bakelite";
    public static final String storage_blocks_beryllium = "#c:storage_blocks/beryllium";
    public static final String storage_blocks_bismuth = "#c:storage_blocks/bismuth";
    /**
     * Storage block leaves include words such as bone_meal, dried_kelp, slime and wheat.
     * storage_blocks_slime is distinct from slime_balls above, which is its own bare first
     * segment.
     */
    public static final String storage_blocks_bone_meal = "#c:storage_blocks/bone_meal";
    public static final String storage_blocks_boron = "#c:storage_blocks/boron";
    public static final String storage_blocks_cadmium = "#c:storage_blocks/cadmium";
    public static final String storage_blocks_carbon = "#c:storage_blocks/carbon";
    public static final String storage_blocks_cdalloy = "#c:storage_blocks/cdalloy";
    public static final String storage_blocks_coal = "#c:storage_blocks/coal";
    public static final String storage_blocks_cobalt = "#c:storage_blocks/cobalt";
    public static final String storage_blocks_coltan = "#c:storage_blocks/coltan";
    public static final String storage_blocks_combine_steel = "#c:storage_blocks/combine_steel";
    public static final String storage_blocks_copper = "#c:storage_blocks/copper";
    public static final String storage_blocks_desh = "#c:storage_blocks/desh";
    public static final String storage_blocks_diamond = "#c:storage_blocks/diamond";
    public static final String storage_blocks_dineutronium = "#c:storage_blocks/dineutronium";
    public static final String storage_blocks_dried_kelp = "#c:storage_blocks/dried_kelp";
    public static final String storage_blocks_dura_steel = "#c:storage_blocks/dura_steel";
    public static final String storage_blocks_emerald = "#c:storage_blocks/emerald";
    public static final String storage_blocks_euphemium = "#c:storage_blocks/euphemium";
    public static final String storage_blocks_fiberglass = "#c:storage_blocks/fiberglass";
    public static final String storage_blocks_fluorite = "#c:storage_blocks/fluorite";
    public static final String storage_blocks_gold = "#c:storage_blocks/gold";
    public static final String storage_blocks_graphite = "#c:storage_blocks/graphite";
    public static final String storage_blocks_iron = "#c:storage_blocks/iron";
    public static final String storage_blocks_lanthanium = "#c:storage_blocks/lanthanium";
    public static final String storage_blocks_lapis = "#c:storage_blocks/lapis";
    public static final String storage_blocks_lead = "#c:storage_blocks/lead";
    public static final String storage_blocks_lithium = "#c:storage_blocks/lithium";
    public static final String storage_blocks_magnetized_tungsten = "#c:storage_blocks/magnetized_tungsten";
    public static final String storage_blocks_neptunium = "#c:storage_blocks/neptunium";
    public static final String storage_blocks_netherite = "#c:storage_blocks/netherite";
    public static final String storage_blocks_niobium = "#c:storage_blocks/niobium";
    public static final String storage_blocks_niter = "#c:storage_blocks/niter";
    public static final String storage_blocks_phosphorus = "#c:storage_blocks/phosphorus";
    public static final String storage_blocks_plutonium = "#c:storage_blocks/plutonium";
    public static final String storage_blocks_polonium = "#c:storage_blocks/polonium";
    public static final String storage_blocks_polymer = "#c:storage_blocks/polymer";
    public static final String storage_blocks_pu238 = "#c:storage_blocks/pu238";
    public static final String storage_blocks_pu239 = "#c:storage_blocks/pu239";
    public static final String storage_blocks_pu240 = "#c:storage_blocks/pu240";
    public static final String storage_blocks_pu_mix = "#c:storage_blocks/pu_mix";
    public static final String storage_blocks_quartz = "#c:storage_blocks/quartz";
    public static final String storage_blocks_ra226 = "#c:storage_blocks/ra226";
    public static final String storage_blocks_raw_copper = "#c:storage_blocks/raw_copper";
    public static final String storage_blocks_raw_gold = "#c:storage_blocks/raw_gold";
    public static final String storage_blocks_raw_iron = "#c:storage_blocks/raw_iron";
    public static final String storage_blocks_red_copper = "#c:storage_blocks/red_copper";
    public static final String storage_blocks_red_phosphorus = "#c:storage_blocks/red_phosphorus";
    public static final String storage_blocks_redstone = "#c:storage_blocks/redstone";
    public static final String storage_blocks_resin = "#c:storage_blocks/resin";
    public static final String storage_blocks_rubber = "#c:storage_blocks/rubber";
    public static final String storage_blocks_saturnite = "#c:storage_blocks/saturnite";
    public static final String storage_blocks_schrabidate = "#c:storage_blocks/schrabidate";
    public static final String storage_blocks_schrabidium = "#c:storage_blocks/schrabidium";
    public static final String storage_blocks_schraranium = "#c:storage_blocks/schraranium";
    public static final String storage_blocks_slag = "#c:storage_blocks/slag";
    public static final String storage_blocks_slime = "#c:storage_blocks/slime";
    public static final String storage_blocks_solinium = "#c:storage_blocks/solinium";
    public static final String storage_blocks_starmetal = "#c:storage_blocks/starmetal";
    public static final String storage_blocks_steel = "#c:storage_blocks/steel";
    public static final String storage_blocks_sulfur = "#c:storage_blocks/sulfur";
    public static final String storage_blocks_tantalium = "#c:storage_blocks/tantalium";
    public static final String storage_blocks_tcalloy = "#c:storage_blocks/tcalloy";
    public static final String storage_blocks_thorium = "#c:storage_blocks/thorium";
    public static final String storage_blocks_titanium = "#c:storage_blocks/titanium";
    public static final String storage_blocks_tungsten = "#c:storage_blocks/tungsten";
    public static final String storage_blocks_u233 = "#c:storage_blocks/u233";
    public static final String storage_blocks_u235 = "#c:storage_blocks/u235";
    public static final String storage_blocks_u238 = "#c:storage_blocks/u238";
    public static final String storage_blocks_uranium = "#c:storage_blocks/uranium";
    public static final String storage_blocks_wheat = "#c:storage_blocks/wheat";
    public static final String storage_blocks_white_phosphorus = "#c:storage_blocks/white_phosphorus";
    public static final String storage_blocks_zirconium = "#c:storage_blocks/zirconium";
    /**
     * strings follows storage_blocks_zirconium because "str" sorts after "sto": at the third
     * character, 'r' (114) exceeds 'o' (111).
     */
    public static final String strings = "#c:strings";
    /**
     * stripped_logs and stripped_woods are bare ids, like natural_logs and natural_woods earlier.
     * Only natural_logs has a child here, natural_logs/nether.
     */
    public static final String stripped_logs = "#c:stripped_logs";
    public static final String stripped_woods = "#c:stripped_woods";

    // Stores ALL tars.
    public static final String tars = "#c:tars";
    /**
     * The tools/ leaves are singular, such as tools/shear and tools/wrench, while game ids such as
     * minecraft_axes and minecraft_swords are plural. tools_wrench and the bare wrenches id at the
     * end are two different ids.
     */
    public static final String tools = "#c:tools";
    public static final String tools_bow = "#c:tools/bow";
    public static final String tools_brush = "#c:tools/brush";
    public static final String tools_crossbow = "#c:tools/crossbow";
    public static final String tools_fishing_rod = "#c:tools/fishing_rod";
    public static final String tools_igniter = "#c:tools/igniter";
    public static final String tools_mace = "#c:tools/mace";
    public static final String tools_melee_weapon = "#c:tools/melee_weapon";
    public static final String tools_mining_tool = "#c:tools/mining_tool";
    public static final String tools_ranged_weapon = "#c:tools/ranged_weapon";
    public static final String tools_shear = "#c:tools/shear";
    public static final String tools_shield = "#c:tools/shield";
    public static final String tools_trident = "#c:tools/trident";
    public static final String tools_wrench = "#c:tools/wrench";

    // Villager job sites.
    public static final String villager_job_sites = "#c:villager_job_sites";

    // Stores all the different wires.
    public static final String wires_aluminium = "#c:wires/aluminium";
    public static final String wires_carbon = "#c:wires/carbon";
    public static final String wires_copper = "#c:wires/copper";
    /**
     * The dense block sits between wires_copper and wires_gold because "wires_d" sorts after
     * "wires_c" and before "wires_g". It is a separate first segment, wires_dense/, not a level
     * under wires/.
     */
    public static final String wires_dense_bscco = "#c:wires_dense/bscco";
    public static final String wires_dense_copper = "#c:wires_dense/copper";
    public static final String wires_dense_dineutronium = "#c:wires_dense/dineutronium";
    public static final String wires_dense_gold = "#c:wires_dense/gold";
    public static final String wires_dense_magnetized_tungsten = "#c:wires_dense/magnetized_tungsten";
    public static final String wires_dense_neodymium = "#c:wires_dense/neodymium";
    public static final String wires_dense_niobium = "#c:wires_dense/niobium";
    public static final String wires_dense_red_copper = "#c:wires_dense/red_copper";
    public static final String wires_dense_schrabidate = "#c:wires_dense/schrabidate";
    public static final String wires_dense_schrabidium = "#c:wires_dense/schrabidium";
    public static final String wires_dense_starmetal = "#c:wires_dense/starmetal";
    public static final String wires_dense_titanium = "#c:wires_dense/titanium";
    public static final String wires_dense_tungsten = "#c:wires_dense/tungsten";
    /**
     * After the dense block, the plain wires/ leaves resume, and the two sets only partly overlap.
     * bscco, dineutronium and starmetal appear only as wires_dense/ leaves, while aluminium, lead
     * and steel appear only as wires/ leaves.
     */
    public static final String wires_gold = "#c:wires/gold";
    public static final String wires_lead = "#c:wires/lead";
    public static final String wires_magnetized_tungsten = "#c:wires/magnetized_tungsten";
    public static final String wires_red_copper = "#c:wires/red_copper";
    public static final String wires_schrabidium = "#c:wires/schrabidium";
    public static final String wires_steel = "#c:wires/steel";
    public static final String wires_tungsten = "#c:wires/tungsten";
    public static final String wires_zirconium = "#c:wires/zirconium";

    // Wrenches.
    public static final String wrenches = "#c:wrenches";
}
