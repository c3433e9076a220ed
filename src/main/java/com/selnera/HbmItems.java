/*
 * Declares every item of the hbm namespace as a static DeferredItem handle on one shared
 * DeferredRegister, ITEMS, which every other field initialiser calls into. Plain materials go
 * through material(), which gives only the exact id "powder_cement" a food component. Block items
 * go through blockItem(), which pairs an item id with a holder from HbmBlocks. The RBMK lids and
 * the nuke items use their own factory lambdas. The handles stay unresolved until register() has
 * attached ITEMS to the mod event bus and the item registry event has run, and INGREDIENTS gathers
 * a fixed, ordered subset of the material handles.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry for the mod's items.
 */
public final class HbmItems {
    /**
     * The "hbm" namespace makes every id below the path of hbm:<id>. This has to stay the first
     * static field: Java runs static initialisers top to bottom, and every later field calls
     * ITEMS.registerItem or one of its siblings, so moving it lower would leave it null and make
     * class initialisation fail with a NullPointerException. Each registration call only records a
     * holder and its factory here; nothing is built yet. Registering the same id twice makes the
     * register throw as a duplicate registration, which also surfaces during class initialisation.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Private and empty so the class is never instantiated; all of its state lives in static
     * fields, chiefly ITEMS and the handles recorded in it.
     */
    private HbmItems() {
    }

    // ------------------------------------------------------------------
    // Ingredients, ingots, raw materials, and refined liquid materials
    // ------------------------------------------------------------------

    public static final DeferredItem<Item> INGOT_TH232 = material("ingot_th232");
    /**
     * Each ingot here goes through material(), so each is a plain Item with default properties. A
     * new material added to any of these groups is not picked up by INGREDIENTS on its own; it has
     * to be written into that list as well, and the list has to stay below its declaration.
     */
    public static final DeferredItem<Item> INGOT_URANIUM = material("ingot_uranium");
    public static final DeferredItem<Item> INGOT_TITANIUM = material("ingot_titanium");
    public static final DeferredItem<Item> INGOT_COPPER = material("ingot_copper");
    public static final DeferredItem<Item> INGOT_TUNGSTEN = material("ingot_tungsten");
    public static final DeferredItem<Item> INGOT_ALUMINIUM = material("ingot_aluminium");
    public static final DeferredItem<Item> INGOT_LEAD = material("ingot_lead");
    public static final DeferredItem<Item> INGOT_STEEL = material("ingot_steel");

    /**
     * Sulfur and nitra drop the ingot_ prefix but are registered the same way. The id string, not
     * the field name, becomes the registry path, so renaming a field leaves the saved id alone,
     * while editing a string changes the id, and data that refers to the old id no longer finds
     * the item.
     */
    public static final DeferredItem<Item> SULFUR = material("sulfur");
    public static final DeferredItem<Item> NITRA = material("nitra");
    public static final DeferredItem<Item> INGOT_U233 = material("ingot_u233");
    public static final DeferredItem<Item> INGOT_U235 = material("ingot_u235");
    public static final DeferredItem<Item> INGOT_U238 = material("ingot_u238");
    public static final DeferredItem<Item> INGOT_PLUTONIUM = material("ingot_plutonium");
    public static final DeferredItem<Item> INGOT_PU238 = material("ingot_pu238");
    public static final DeferredItem<Item> INGOT_PU239 = material("ingot_pu239");
    public static final DeferredItem<Item> INGOT_PU240 = material("ingot_pu240");
    public static final DeferredItem<Item> INGOT_PU241 = material("ingot_pu241");
    /**
     * The _mix entries are ordinary materials like the single-isotope ones; material() looks only
     * at the id string, so nothing about mixes is treated differently at registration.
     */
    public static final DeferredItem<Item> INGOT_PU_MIX = material("ingot_pu_mix");
    public static final DeferredItem<Item> INGOT_AM241 = material("ingot_am241");
    public static final DeferredItem<Item> INGOT_AM242 = material("ingot_am242");
    public static final DeferredItem<Item> INGOT_AM_MIX = material("ingot_am_mix");
    public static final DeferredItem<Item> INGOT_NEPTUNIUM = material("ingot_neptunium");
    public static final DeferredItem<Item> INGOT_POLONIUM = material("ingot_polonium");
    public static final DeferredItem<Item> INGOT_TECHNETIUM = material("ingot_technetium");
    public static final DeferredItem<Item> INGOT_CO60 = material("ingot_co60");
    public static final DeferredItem<Item> INGOT_SR90 = material("ingot_sr90");
    public static final DeferredItem<Item> INGOT_AU198 = material("ingot_au198");
    public static final DeferredItem<Item> INGOT_PB209 = material("ingot_pb209");
    public static final DeferredItem<Item> INGOT_RA226 = material("ingot_ra226");
    public static final DeferredItem<Item> INGOT_COBALT = material("ingot_cobalt");
    public static final DeferredItem<Item> INGOT_BORON = material("ingot_boron");
    public static final DeferredItem<Item> INGOT_GRAPHITE = material("ingot_graphite");
    public static final DeferredItem<Item> INGOT_FIREBRICK = material("ingot_firebrick");
    public static final DeferredItem<Item> FLUORITE = material("fluorite");
    public static final DeferredItem<Item> INGOT_BERYLLIUM = material("ingot_beryllium");
    public static final DeferredItem<Item> INGOT_ASBESTOS = material("ingot_asbestos");

    /**
     * Coltan, cryolite and the first run of metal powders follow the same plain-item path; only
     * their ids set them apart in the registry.
     */
    public static final DeferredItem<Item> POWDER_COLTAN_ORE = material("powder_coltan_ore");
    public static final DeferredItem<Item> POWDER_COLTAN = material("powder_coltan");
    public static final DeferredItem<Item> FRAGMENT_COLTAN = material("fragment_coltan");
    /**
     * The id contains a dot. Registry paths accept '.', together with lowercase letters, digits,
     * '_', '-' and '/', so "chunk_ore.cryolite" is a valid path; an uppercase letter or a space
     * would instead be rejected when the register builds the holder's key, which happens right
     * away during class initialisation.
     */
    public static final DeferredItem<Item> CHUNK_ORE_CRYOLITE = material("chunk_ore.cryolite");
    public static final DeferredItem<Item> POWDER_ALUMINIUM = material("powder_aluminium");
    public static final DeferredItem<Item> POWDER_ASBESTOS = material("powder_asbestos");
    public static final DeferredItem<Item> POWDER_BERYLLIUM = material("powder_beryllium");
    public static final DeferredItem<Item> POWDER_COPPER = material("powder_copper");
    public static final DeferredItem<Item> POWDER_LEAD = material("powder_lead");
    public static final DeferredItem<Item> POWDER_PLUTONIUM = material("powder_plutonium");
    public static final DeferredItem<Item> POWDER_THORIUM = material("powder_thorium");
    public static final DeferredItem<Item> POWDER_TITANIUM = material("powder_titanium");
    public static final DeferredItem<Item> POWDER_TUNGSTEN = material("powder_tungsten");
    /**
     * A second alphabetical run of powders appears further down. An id may be used only once
     * across both runs, because repeating one makes the register throw as a duplicate.
     */
    public static final DeferredItem<Item> POWDER_URANIUM = material("powder_uranium");

    /**
     * Billets share material()'s plain-item path; only the billet_ prefix of the id separates them
     * from the ingots, nuggets and powders that cover the same materials.
     */
    public static final DeferredItem<Item> BILLET_URANIUM = material("billet_uranium");
    public static final DeferredItem<Item> BILLET_U233 = material("billet_u233");
    public static final DeferredItem<Item> BILLET_U235 = material("billet_u235");
    public static final DeferredItem<Item> BILLET_U238 = material("billet_u238");
    public static final DeferredItem<Item> BILLET_TH232 = material("billet_th232");
    public static final DeferredItem<Item> BILLET_PLUTONIUM = material("billet_plutonium");
    public static final DeferredItem<Item> BILLET_PU238 = material("billet_pu238");
    public static final DeferredItem<Item> BILLET_PU239 = material("billet_pu239");
    public static final DeferredItem<Item> BILLET_PU240 = material("billet_pu240");
    public static final DeferredItem<Item> BILLET_PU241 = material("billet_pu241");
    public static final DeferredItem<Item> BILLET_PU_MIX = material("billet_pu_mix");
    public static final DeferredItem<Item> BILLET_AM241 = material("billet_am241");
    public static final DeferredItem<Item> BILLET_AM242 = material("billet_am242");
    public static final DeferredItem<Item> BILLET_AM_MIX = material("billet_am_mix");
    public static final DeferredItem<Item> BILLET_NEPTUNIUM = material("billet_neptunium");
    public static final DeferredItem<Item> BILLET_POLONIUM = material("billet_polonium");
    public static final DeferredItem<Item> BILLET_TECHNETIUM = material("billet_technetium");
    public static final DeferredItem<Item> BILLET_COBALT = material("billet_cobalt");
    public static final DeferredItem<Item> BILLET_CO60 = material("billet_co60");
    public static final DeferredItem<Item> BILLET_SR90 = material("billet_sr90");
    public static final DeferredItem<Item> BILLET_AU198 = material("billet_au198");
    public static final DeferredItem<Item> BILLET_PB209 = material("billet_pb209");
    public static final DeferredItem<Item> BILLET_RA226 = material("billet_ra226");
    public static final DeferredItem<Item> BILLET_BERYLLIUM = material("billet_beryllium");

    /**
     * Nuggets are declared in alphabetical order of id, and INGREDIENTS lists them in the same
     * order. So a caller that iterates that list meets the nuggets in this order, right after the
     * billets.
     */
    public static final DeferredItem<Item> NUGGET_ACTINIUM = material("nugget_actinium");
    public static final DeferredItem<Item> NUGGET_AM_MIX = material("nugget_am_mix");
    public static final DeferredItem<Item> NUGGET_AM241 = material("nugget_am241");
    public static final DeferredItem<Item> NUGGET_AM242 = material("nugget_am242");
    public static final DeferredItem<Item> NUGGET_AMERICIUM_FUEL = material("nugget_americium_fuel");
    public static final DeferredItem<Item> NUGGET_ARSENIC = material("nugget_arsenic");
    public static final DeferredItem<Item> NUGGET_AU198 = material("nugget_au198");
    public static final DeferredItem<Item> NUGGET_AUSTRALIUM = material("nugget_australium");
    public static final DeferredItem<Item> NUGGET_AUSTRALIUM_GREATER = material("nugget_australium_greater");
    public static final DeferredItem<Item> NUGGET_AUSTRALIUM_LESSER = material("nugget_australium_lesser");
    public static final DeferredItem<Item> NUGGET_BERYLLIUM = material("nugget_beryllium");
    public static final DeferredItem<Item> NUGGET_BISMUTH = material("nugget_bismuth");
    public static final DeferredItem<Item> NUGGET_CO60 = material("nugget_co60");
    public static final DeferredItem<Item> NUGGET_COBALT = material("nugget_cobalt");
    public static final DeferredItem<Item> NUGGET_DESH = material("nugget_desh");
    public static final DeferredItem<Item> NUGGET_DINEUTRONIUM = material("nugget_dineutronium");
    public static final DeferredItem<Item> NUGGET_EUPHEMIUM = material("nugget_euphemium");
    public static final DeferredItem<Item> NUGGET_GH336 = material("nugget_gh336");
    public static final DeferredItem<Item> NUGGET_HES = material("nugget_hes");
    public static final DeferredItem<Item> NUGGET_LEAD = material("nugget_lead");
    public static final DeferredItem<Item> NUGGET_LES = material("nugget_les");
    public static final DeferredItem<Item> NUGGET_MERCURY = material("nugget_mercury");
    public static final DeferredItem<Item> NUGGET_MERCURY_TINY = material("nugget_mercury_tiny");
    public static final DeferredItem<Item> NUGGET_MOX_FUEL = material("nugget_mox_fuel");
    public static final DeferredItem<Item> NUGGET_NEPTUNIUM = material("nugget_neptunium");
    public static final DeferredItem<Item> NUGGET_NEPTUNIUM_FUEL = material("nugget_neptunium_fuel");
    public static final DeferredItem<Item> NUGGET_NIOBIUM = material("nugget_niobium");
    public static final DeferredItem<Item> NUGGET_OSMIRIDIUM = material("nugget_osmiridium");
    public static final DeferredItem<Item> NUGGET_PB209 = material("nugget_pb209");
    public static final DeferredItem<Item> NUGGET_PLUTONIUM = material("nugget_plutonium");
    public static final DeferredItem<Item> NUGGET_PLUTONIUM_FUEL = material("nugget_plutonium_fuel");
    public static final DeferredItem<Item> NUGGET_POLONIUM = material("nugget_polonium");
    public static final DeferredItem<Item> NUGGET_PU_MIX = material("nugget_pu_mix");
    public static final DeferredItem<Item> NUGGET_PU238 = material("nugget_pu238");
    public static final DeferredItem<Item> NUGGET_PU239 = material("nugget_pu239");
    public static final DeferredItem<Item> NUGGET_PU240 = material("nugget_pu240");
    public static final DeferredItem<Item> NUGGET_PU241 = material("nugget_pu241");
    public static final DeferredItem<Item> NUGGET_RA226 = material("nugget_ra226");
    public static final DeferredItem<Item> NUGGET_SCHRABIDIUM = material("nugget_schrabidium");
    public static final DeferredItem<Item> NUGGET_SCHRABIDIUM_FUEL = material("nugget_schrabidium_fuel");
    public static final DeferredItem<Item> NUGGET_SILICON = material("nugget_silicon");
    public static final DeferredItem<Item> NUGGET_SOLINIUM = material("nugget_solinium");
    public static final DeferredItem<Item> NUGGET_SR90 = material("nugget_sr90");
    public static final DeferredItem<Item> NUGGET_TANTALIUM = material("nugget_tantalium");
    public static final DeferredItem<Item> NUGGET_TECHNETIUM = material("nugget_technetium");
    public static final DeferredItem<Item> NUGGET_TH232 = material("nugget_th232");
    public static final DeferredItem<Item> NUGGET_THORIUM_FUEL = material("nugget_thorium_fuel");
    public static final DeferredItem<Item> NUGGET_U233 = material("nugget_u233");
    public static final DeferredItem<Item> NUGGET_U235 = material("nugget_u235");
    public static final DeferredItem<Item> NUGGET_U238 = material("nugget_u238");
    public static final DeferredItem<Item> NUGGET_URANIUM = material("nugget_uranium");
    public static final DeferredItem<Item> NUGGET_URANIUM_FUEL = material("nugget_uranium_fuel");
    public static final DeferredItem<Item> NUGGET_ZIRCONIUM = material("nugget_zirconium");

    /**
     * Each id here is compared with "powder_cement" inside material(), and only an exact,
     * case-sensitive match changes the result. Look-alikes such as the _tiny variants in this run
     * therefore stay plain items.
     */
    public static final DeferredItem<Item> POWDER_ACTINIUM = material("powder_actinium");
    public static final DeferredItem<Item> POWDER_ACTINIUM_TINY = material("powder_actinium_tiny");
    public static final DeferredItem<Item> POWDER_ASTATINE = material("powder_astatine");
    public static final DeferredItem<Item> POWDER_AT209 = material("powder_at209");
    public static final DeferredItem<Item> POWDER_AU198 = material("powder_au198");
    public static final DeferredItem<Item> POWDER_AUSTRALIUM = material("powder_australium");
    public static final DeferredItem<Item> POWDER_BAKELITE = material("powder_bakelite");
    public static final DeferredItem<Item> POWDER_BALEFIRE = material("powder_balefire");
    public static final DeferredItem<Item> POWDER_BISMUTH = material("powder_bismuth");
    public static final DeferredItem<Item> POWDER_BORAX = material("powder_borax");
    public static final DeferredItem<Item> POWDER_BORON = material("powder_boron");
    public static final DeferredItem<Item> POWDER_BORON_TINY = material("powder_boron_tiny");
    public static final DeferredItem<Item> POWDER_BROMINE = material("powder_bromine");
    public static final DeferredItem<Item> POWDER_CADMIUM = material("powder_cadmium");
    public static final DeferredItem<Item> POWDER_CAESIUM = material("powder_caesium");
    public static final DeferredItem<Item> POWDER_CALCIUM = material("powder_calcium");
    /**
     * This is the only entry that takes material()'s food branch. Its id equals "powder_cement"
     * exactly, so it is registered as an edible Item with nutrition 2 and saturation modifier 0.5.
     * It is still stored as a DeferredItem<Item> like its neighbours, so callers cannot tell from
     * the field type that it is food.
     */
    public static final DeferredItem<Item> POWDER_CEMENT = material("powder_cement");
    public static final DeferredItem<Item> POWDER_CERIUM = material("powder_cerium");
    public static final DeferredItem<Item> POWDER_CERIUM_TINY = material("powder_cerium_tiny");
    public static final DeferredItem<Item> POWDER_CHLOROCALCITE = material("powder_chlorocalcite");
    public static final DeferredItem<Item> POWDER_CHLOROPHYTE = material("powder_chlorophyte");
    public static final DeferredItem<Item> POWDER_CLOUD = material("powder_cloud");
    public static final DeferredItem<Item> POWDER_CO60 = material("powder_co60");
    public static final DeferredItem<Item> POWDER_COAL = material("powder_coal");
    public static final DeferredItem<Item> POWDER_COAL_TINY = material("powder_coal_tiny");
    public static final DeferredItem<Item> POWDER_COBALT = material("powder_cobalt");
    public static final DeferredItem<Item> POWDER_COBALT_TINY = material("powder_cobalt_tiny");
    public static final DeferredItem<Item> POWDER_COMBINE_STEEL = material("powder_combine_steel");
    public static final DeferredItem<Item> POWDER_CS137 = material("powder_cs137");
    public static final DeferredItem<Item> POWDER_CS137_TINY = material("powder_cs137_tiny");
    public static final DeferredItem<Item> POWDER_DESH = material("powder_desh");
    public static final DeferredItem<Item> POWDER_DESH_MIX = material("powder_desh_mix");
    public static final DeferredItem<Item> POWDER_DESH_READY = material("powder_desh_ready");
    public static final DeferredItem<Item> POWDER_DIAMOND = material("powder_diamond");
    public static final DeferredItem<Item> POWDER_DINEUTRONIUM = material("powder_dineutronium");
    public static final DeferredItem<Item> POWDER_DURA_STEEL = material("powder_dura_steel");
    public static final DeferredItem<Item> POWDER_EMERALD = material("powder_emerald");
    public static final DeferredItem<Item> POWDER_ENERGY = material("powder_energy");
    public static final DeferredItem<Item> POWDER_ENERGY_ALT = material("powder_energy_alt");
    public static final DeferredItem<Item> POWDER_EUPHEMIUM = material("powder_euphemium");
    public static final DeferredItem<Item> POWDER_FERROURANIUM = material("powder_ferrouranium");
    public static final DeferredItem<Item> POWDER_FERTILIZER = material("powder_fertilizer");
    public static final DeferredItem<Item> POWDER_FLUX = material("powder_flux");
    public static final DeferredItem<Item> POWDER_GOLD = material("powder_gold");
    public static final DeferredItem<Item> POWDER_I131 = material("powder_i131");
    public static final DeferredItem<Item> POWDER_I131_TINY = material("powder_i131_tiny");
    public static final DeferredItem<Item> POWDER_ICE = material("powder_ice");
    public static final DeferredItem<Item> POWDER_IMPURE_OSMIRIDIUM = material("powder_impure_osmiridium");
    public static final DeferredItem<Item> POWDER_IODINE = material("powder_iodine");
    public static final DeferredItem<Item> POWDER_IRON = material("powder_iron");
    public static final DeferredItem<Item> POWDER_LANTHANIUM = material("powder_lanthanium");
    public static final DeferredItem<Item> POWDER_LANTHANIUM_TINY = material("powder_lanthanium_tiny");
    public static final DeferredItem<Item> POWDER_LAPIS = material("powder_lapis");
    public static final DeferredItem<Item> POWDER_LIGNITE = material("powder_lignite");
    public static final DeferredItem<Item> POWDER_LIMESTONE = material("powder_limestone");
    public static final DeferredItem<Item> POWDER_LITHIUM = material("powder_lithium");
    public static final DeferredItem<Item> POWDER_LITHIUM_TINY = material("powder_lithium_tiny");
    public static final DeferredItem<Item> POWDER_MAGIC = material("powder_magic");
    public static final DeferredItem<Item> POWDER_MAGNETIZED_TUNGSTEN = material("powder_magnetized_tungsten");
    public static final DeferredItem<Item> POWDER_METEORITE = material("powder_meteorite");
    public static final DeferredItem<Item> POWDER_METEORITE_TINY = material("powder_meteorite_tiny");
    public static final DeferredItem<Item> POWDER_MOLYSITE = material("powder_molysite");
    public static final DeferredItem<Item> POWDER_NEODYMIUM = material("powder_neodymium");
    public static final DeferredItem<Item> POWDER_NEODYMIUM_TINY = material("powder_neodymium_tiny");
    public static final DeferredItem<Item> POWDER_NEPTUNIUM = material("powder_neptunium");
    public static final DeferredItem<Item> POWDER_NIOBIUM = material("powder_niobium");
    public static final DeferredItem<Item> POWDER_NIOBIUM_TINY = material("powder_niobium_tiny");
    public static final DeferredItem<Item> POWDER_NITAN_MIX = material("powder_nitan_mix");
    public static final DeferredItem<Item> POWDER_PALEOGENITE = material("powder_paleogenite");
    public static final DeferredItem<Item> POWDER_PALEOGENITE_TINY = material("powder_paleogenite_tiny");
    public static final DeferredItem<Item> POWDER_POISON = material("powder_poison");
    public static final DeferredItem<Item> POWDER_POLONIUM = material("powder_polonium");
    public static final DeferredItem<Item> POWDER_POLYMER = material("powder_polymer");
    public static final DeferredItem<Item> POWDER_QUARTZ = material("powder_quartz");
    public static final DeferredItem<Item> POWDER_RA226 = material("powder_ra226");
    public static final DeferredItem<Item> POWDER_RED_COPPER = material("powder_red_copper");
    public static final DeferredItem<Item> POWDER_RED_PHOSPHORUS = material("powder_red_phosphorus");
    public static final DeferredItem<Item> POWDER_SAWDUST = material("powder_sawdust");
    public static final DeferredItem<Item> POWDER_SCHRABIDATE = material("powder_schrabidate");
    public static final DeferredItem<Item> POWDER_SCHRABIDIUM = material("powder_schrabidium");
    public static final DeferredItem<Item> POWDER_SEMTEX_MIX = material("powder_semtex_mix");
    public static final DeferredItem<Item> POWDER_SODIUM = material("powder_sodium");
    public static final DeferredItem<Item> POWDER_SPARK_MIX = material("powder_spark_mix");
    public static final DeferredItem<Item> POWDER_SR90 = material("powder_sr90");
    public static final DeferredItem<Item> POWDER_SR90_TINY = material("powder_sr90_tiny");
    public static final DeferredItem<Item> POWDER_STEEL = material("powder_steel");
    public static final DeferredItem<Item> POWDER_STEEL_TINY = material("powder_steel_tiny");
    public static final DeferredItem<Item> POWDER_STRONTIUM = material("powder_strontium");
    public static final DeferredItem<Item> POWDER_TANTALIUM = material("powder_tantalium");
    public static final DeferredItem<Item> POWDER_TCALLOY = material("powder_tcalloy");
    public static final DeferredItem<Item> POWDER_TEKTITE = material("powder_tektite");
    public static final DeferredItem<Item> POWDER_TENNESSINE = material("powder_tennessine");
    public static final DeferredItem<Item> POWDER_THERMITE = material("powder_thermite");
    public static final DeferredItem<Item> POWDER_XE135 = material("powder_xe135");
    public static final DeferredItem<Item> POWDER_XE135_TINY = material("powder_xe135_tiny");
    public static final DeferredItem<Item> POWDER_YELLOWCAKE = material("powder_yellowcake");
    /**
     * This closes the alphabetical powder run and is also the last element of INGREDIENTS.
     */
    public static final DeferredItem<Item> POWDER_ZIRCONIUM = material("powder_zirconium");

    /**
     * Not built by material(). The lambda receives the Item.Properties the register supplies and
     * constructs an HbmRbmkLidItem with false as its second argument; RBMK_LID_GLASS differs from
     * it only in that flag and in its id. The lambda runs when the item registry event fires, not
     * during class initialisation, and neither lid appears in INGREDIENTS.
     */
    public static final DeferredItem<Item> RBMK_LID = ITEMS.registerItem(
        "rbmk_lid",
        properties -> new HbmRbmkLidItem(properties, false)
    );
    /**
     * Same constructor as RBMK_LID but with the flag set to true. The DeferredItem<Item> type
     * means callers see it only as an Item unless they cast to HbmRbmkLidItem.
     */
    public static final DeferredItem<Item> RBMK_LID_GLASS = ITEMS.registerItem(
        "rbmk_lid_glass",
        properties -> new HbmRbmkLidItem(properties, true)
    );

    /**
     * The oil_tar ids use a dot in the path, like chunk_ore.cryolite. They go through material()
     * as plain items but are declared after the lids and are not part of INGREDIENTS.
     */
    public static final DeferredItem<Item> OIL_TAR_COAL = material("oil_tar.coal");
    /**
     * INGREDIENTS, just below, is built with List.of from the fields above it. Static fields are
     * initialised in textual order, so every handle it names must be declared earlier. A field
     * declared after the list would still be null when List.of runs, and List.of throws
     * NullPointerException on a null element, which fails class initialisation. The list cannot be
     * modified and keeps the written order. Unlike a set, it would keep an entry written twice. It
     * holds handles, so callers still need get() after registration.
     */
    public static final DeferredItem<Item> OIL_TAR_WAX = material("oil_tar.wax");

    // ------------------------------------------------------------------
    // Aggregate list of the ingredient items
    // ------------------------------------------------------------------

    public static final List<DeferredItem<Item>> INGREDIENTS = List.of(
        INGOT_TH232, INGOT_URANIUM, INGOT_TITANIUM, INGOT_COPPER, INGOT_TUNGSTEN, INGOT_ALUMINIUM, INGOT_LEAD, INGOT_STEEL,
        SULFUR, NITRA, INGOT_U233, INGOT_U235, INGOT_U238, INGOT_PLUTONIUM, INGOT_PU238, INGOT_PU239, INGOT_PU240,
        INGOT_PU241, INGOT_PU_MIX, INGOT_AM241, INGOT_AM242, INGOT_AM_MIX, INGOT_NEPTUNIUM, INGOT_POLONIUM,
        INGOT_TECHNETIUM, INGOT_CO60, INGOT_SR90, INGOT_AU198, INGOT_PB209, INGOT_RA226, INGOT_COBALT, INGOT_BORON,
        INGOT_GRAPHITE, INGOT_FIREBRICK, FLUORITE, INGOT_BERYLLIUM, INGOT_ASBESTOS, POWDER_COLTAN_ORE, POWDER_COLTAN,
        FRAGMENT_COLTAN, CHUNK_ORE_CRYOLITE, POWDER_ALUMINIUM, POWDER_ASBESTOS, POWDER_BERYLLIUM, POWDER_COPPER,
        POWDER_LEAD, POWDER_PLUTONIUM, POWDER_THORIUM, POWDER_TITANIUM, POWDER_TUNGSTEN, POWDER_URANIUM,
        BILLET_URANIUM, BILLET_U233, BILLET_U235, BILLET_U238, BILLET_TH232, BILLET_PLUTONIUM, BILLET_PU238, BILLET_PU239,
        BILLET_PU240, BILLET_PU241, BILLET_PU_MIX, BILLET_AM241, BILLET_AM242, BILLET_AM_MIX, BILLET_NEPTUNIUM,
        BILLET_POLONIUM, BILLET_TECHNETIUM, BILLET_COBALT, BILLET_CO60, BILLET_SR90, BILLET_AU198, BILLET_PB209,
        BILLET_RA226, BILLET_BERYLLIUM, NUGGET_ACTINIUM, NUGGET_AM_MIX, NUGGET_AM241, NUGGET_AM242, NUGGET_AMERICIUM_FUEL,
        NUGGET_ARSENIC, NUGGET_AU198, NUGGET_AUSTRALIUM, NUGGET_AUSTRALIUM_GREATER, NUGGET_AUSTRALIUM_LESSER,
        NUGGET_BERYLLIUM, NUGGET_BISMUTH, NUGGET_CO60, NUGGET_COBALT, NUGGET_DESH, NUGGET_DINEUTRONIUM, NUGGET_EUPHEMIUM,
        NUGGET_GH336, NUGGET_HES, NUGGET_LEAD, NUGGET_LES, NUGGET_MERCURY, NUGGET_MERCURY_TINY, NUGGET_MOX_FUEL,
        NUGGET_NEPTUNIUM, NUGGET_NEPTUNIUM_FUEL, NUGGET_NIOBIUM, NUGGET_OSMIRIDIUM, NUGGET_PB209, NUGGET_PLUTONIUM,
        NUGGET_PLUTONIUM_FUEL, NUGGET_POLONIUM, NUGGET_PU_MIX, NUGGET_PU238, NUGGET_PU239, NUGGET_PU240, NUGGET_PU241,
        NUGGET_RA226, NUGGET_SCHRABIDIUM, NUGGET_SCHRABIDIUM_FUEL, NUGGET_SILICON, NUGGET_SOLINIUM, NUGGET_SR90,
        NUGGET_TANTALIUM, NUGGET_TECHNETIUM, NUGGET_TH232, NUGGET_THORIUM_FUEL, NUGGET_U233, NUGGET_U235, NUGGET_U238,
        NUGGET_URANIUM, NUGGET_URANIUM_FUEL, NUGGET_ZIRCONIUM, POWDER_ACTINIUM, POWDER_ACTINIUM_TINY, POWDER_ASTATINE,
        POWDER_AT209, POWDER_AU198, POWDER_AUSTRALIUM, POWDER_BAKELITE, POWDER_BALEFIRE, POWDER_BISMUTH, POWDER_BORAX,
        POWDER_BORON, POWDER_BORON_TINY, POWDER_BROMINE, POWDER_CADMIUM, POWDER_CAESIUM, POWDER_CALCIUM, POWDER_CEMENT,
        POWDER_CERIUM, POWDER_CERIUM_TINY, POWDER_CHLOROCALCITE, POWDER_CHLOROPHYTE, POWDER_CLOUD, POWDER_CO60,
        POWDER_COAL, POWDER_COAL_TINY, POWDER_COBALT, POWDER_COBALT_TINY, POWDER_COMBINE_STEEL, POWDER_CS137,
        POWDER_CS137_TINY, POWDER_DESH, POWDER_DESH_MIX, POWDER_DESH_READY, POWDER_DIAMOND, POWDER_DINEUTRONIUM,
        POWDER_DURA_STEEL, POWDER_EMERALD, POWDER_ENERGY, POWDER_ENERGY_ALT, POWDER_EUPHEMIUM, POWDER_FERROURANIUM,
        POWDER_FERTILIZER, POWDER_FLUX, POWDER_GOLD, POWDER_I131, POWDER_I131_TINY, POWDER_ICE, POWDER_IMPURE_OSMIRIDIUM,
        POWDER_IODINE, POWDER_IRON, POWDER_LANTHANIUM, POWDER_LANTHANIUM_TINY, POWDER_LAPIS, POWDER_LIGNITE,
        POWDER_LIMESTONE, POWDER_LITHIUM, POWDER_LITHIUM_TINY, POWDER_MAGIC, POWDER_MAGNETIZED_TUNGSTEN, POWDER_METEORITE,
        POWDER_METEORITE_TINY, POWDER_MOLYSITE, POWDER_NEODYMIUM, POWDER_NEODYMIUM_TINY, POWDER_NEPTUNIUM,
        POWDER_NIOBIUM, POWDER_NIOBIUM_TINY, POWDER_NITAN_MIX, POWDER_PALEOGENITE, POWDER_PALEOGENITE_TINY, POWDER_POISON,
        POWDER_POLONIUM, POWDER_POLYMER, POWDER_QUARTZ, POWDER_RA226, POWDER_RED_COPPER, POWDER_RED_PHOSPHORUS,
        POWDER_SAWDUST, POWDER_SCHRABIDATE, POWDER_SCHRABIDIUM, POWDER_SEMTEX_MIX, POWDER_SODIUM, POWDER_SPARK_MIX,
        POWDER_SR90, POWDER_SR90_TINY, POWDER_STEEL, POWDER_STEEL_TINY, POWDER_STRONTIUM, POWDER_TANTALIUM, POWDER_TCALLOY,
        POWDER_TEKTITE, POWDER_TENNESSINE, POWDER_THERMITE, POWDER_XE135, POWDER_XE135_TINY, POWDER_YELLOWCAKE,
        POWDER_ZIRCONIUM
    );

    // ------------------------------------------------------------------
    // Block items
    // ------------------------------------------------------------------

    public static final DeferredItem<BlockItem> WASTE_EARTH = blockItem("waste_earth", HbmBlocks.WASTE_EARTH);
    /**
     * blockItem() pairs each id with a DeferredBlock from HbmBlocks. Reading an HbmBlocks field
     * starts that class's own initialisation if it has not run yet, so its holders exist before
     * they are passed in. The BlockItem itself is created later, during item registration, from
     * the block the holder is bound to by then. These fields are typed BlockItem, so get() hands
     * callers a BlockItem without a cast.
     */
    public static final DeferredItem<BlockItem> BLOCK_FALLOUT = blockItem("block_fallout", HbmBlocks.BLOCK_FALLOUT);
    public static final DeferredItem<BlockItem> BLOCK_CORIUM = blockItem("block_corium", HbmBlocks.BLOCK_CORIUM);
    public static final DeferredItem<BlockItem> BLOCK_CORIUM_COBBLE = blockItem("block_corium_cobble", HbmBlocks.BLOCK_CORIUM_COBBLE);
    public static final DeferredItem<BlockItem> GAS_RADON = blockItem("gas_radon", HbmBlocks.GAS_RADON);
    public static final DeferredItem<BlockItem> GAS_RADON_DENSE = blockItem("gas_radon_dense", HbmBlocks.GAS_RADON_DENSE);
    public static final DeferredItem<BlockItem> GAS_RADON_TOMB = blockItem("gas_radon_tomb", HbmBlocks.GAS_RADON_TOMB);
    public static final DeferredItem<BlockItem> GAS_MELTDOWN = blockItem("gas_meltdown", HbmBlocks.GAS_MELTDOWN);
    public static final DeferredItem<BlockItem> GAS_ASBESTOS = blockItem("gas_asbestos", HbmBlocks.GAS_ASBESTOS);
    public static final DeferredItem<BlockItem> GAS_COAL = blockItem("gas_coal", HbmBlocks.GAS_COAL);
    public static final DeferredItem<BlockItem> GAS_FLAMMABLE = blockItem("gas_flammable", HbmBlocks.GAS_FLAMMABLE);
    public static final DeferredItem<BlockItem> GAS_EXPLOSIVE = blockItem("gas_explosive", HbmBlocks.GAS_EXPLOSIVE);
    public static final DeferredItem<BlockItem> GAS_MONOXIDE = blockItem("gas_monoxide", HbmBlocks.GAS_MONOXIDE);
    public static final DeferredItem<BlockItem> BLOCK_ASBESTOS = blockItem("block_asbestos", HbmBlocks.BLOCK_ASBESTOS);
    public static final DeferredItem<BlockItem> DECO_ASBESTOS = blockItem("deco_asbestos", HbmBlocks.DECO_ASBESTOS);
    public static final DeferredItem<BlockItem> BRICK_ASBESTOS = blockItem("brick_asbestos", HbmBlocks.BRICK_ASBESTOS);
    public static final DeferredItem<BlockItem> TILE_LAB = blockItem("tile_lab", HbmBlocks.TILE_LAB);
    public static final DeferredItem<BlockItem> TILE_LAB_CRACKED = blockItem("tile_lab_cracked", HbmBlocks.TILE_LAB_CRACKED);
    public static final DeferredItem<BlockItem> TILE_LAB_BROKEN = blockItem("tile_lab_broken", HbmBlocks.TILE_LAB_BROKEN);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE = blockItem("brick_concrete", HbmBlocks.BRICK_CONCRETE);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_BROKEN = blockItem("brick_concrete_broken", HbmBlocks.BRICK_CONCRETE_BROKEN);
    /**
     * Slabs and stairs are separate blocks, each with its own item id written out by hand. Nothing
     * here checks that an item id matches its block's id, so a copied line with only one of the
     * two changed would pair an item with a different block.
     */
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_BROKEN_SLAB = blockItem("brick_concrete_broken_slab", HbmBlocks.BRICK_CONCRETE_BROKEN_SLAB);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_BROKEN_STAIRS = blockItem("brick_concrete_broken_stairs", HbmBlocks.BRICK_CONCRETE_BROKEN_STAIRS);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_CRACKED = blockItem("brick_concrete_cracked", HbmBlocks.BRICK_CONCRETE_CRACKED);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_CRACKED_SLAB = blockItem("brick_concrete_cracked_slab", HbmBlocks.BRICK_CONCRETE_CRACKED_SLAB);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_CRACKED_STAIRS = blockItem("brick_concrete_cracked_stairs", HbmBlocks.BRICK_CONCRETE_CRACKED_STAIRS);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_MOSSY = blockItem("brick_concrete_mossy", HbmBlocks.BRICK_CONCRETE_MOSSY);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_MOSSY_SLAB = blockItem("brick_concrete_mossy_slab", HbmBlocks.BRICK_CONCRETE_MOSSY_SLAB);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_MOSSY_STAIRS = blockItem("brick_concrete_mossy_stairs", HbmBlocks.BRICK_CONCRETE_MOSSY_STAIRS);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_SLAB = blockItem("brick_concrete_slab", HbmBlocks.BRICK_CONCRETE_SLAB);
    public static final DeferredItem<BlockItem> BRICK_CONCRETE_STAIRS = blockItem("brick_concrete_stairs", HbmBlocks.BRICK_CONCRETE_STAIRS);

    public static final DeferredItem<BlockItem> ANCIENT_SCRAP = blockItem("ancient_scrap", HbmBlocks.ANCIENT_SCRAP);
    /**
     * The raw DeferredBlock cast before the wildcard cast makes the compiler accept
     * HbmBlocks.V2_LAUNCH_PAD whatever generic type that field was declared with. At run time,
     * during class initialisation, only the DeferredBlock class is checked; the block type
     * argument is not checked at all.
     */
    public static final DeferredItem<BlockItem> V2_LAUNCH_PAD = blockItem("v2_launch_pad", (DeferredBlock<? extends Block>) (DeferredBlock) HbmBlocks.V2_LAUNCH_PAD);

    // ------------------------------------------------------------------
    // Explosives, nukes, and mines
    // ------------------------------------------------------------------

    public static final DeferredItem<BlockItem> DYNAMITE = blockItem("dynamite", HbmBlocks.DYNAMITE);
    /**
     * The explosive blocks, up to and including DET_NUKE, use the plain blockItem() path and so
     * get a default BlockItem.
     */
    public static final DeferredItem<BlockItem> TNT = blockItem("tnt", HbmBlocks.TNT);
    public static final DeferredItem<BlockItem> SEMTEX = blockItem("semtex", HbmBlocks.SEMTEX);
    public static final DeferredItem<BlockItem> C4 = blockItem("c4", HbmBlocks.C4);
    public static final DeferredItem<BlockItem> DET_CORD = blockItem("det_cord", HbmBlocks.DET_CORD);
    public static final DeferredItem<BlockItem> DET_CHARGE = blockItem("det_charge", HbmBlocks.DET_CHARGE);
    public static final DeferredItem<BlockItem> DET_MINER = blockItem("det_miner", HbmBlocks.DET_MINER);
    /**
     * DET_NUKE sits among the nukes but stays a plain BlockItem through blockItem(), unlike the
     * nuke_ entries that follow it.
     */
    public static final DeferredItem<BlockItem> DET_NUKE = blockItem("det_nuke", HbmBlocks.DET_NUKE);
    /**
     * Nukes use HbmNukeBlockItem rather than the default BlockItem, so they cannot go through
     * blockItem(); the field type also requires HbmNukeBlockItem to be a BlockItem. The get() on
     * HbmBlocks.NUKE_GADGET sits inside the lambda, so the block is resolved only when the item is
     * built during registration. Calling get() in the field initialiser would run during class
     * initialisation, before the block holder is bound, and fail.
     */
    public static final DeferredItem<BlockItem> NUKE_GADGET = ITEMS.registerItem("nuke_gadget", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_GADGET.get(), p));
    public static final DeferredItem<BlockItem> NUKE_BOY = ITEMS.registerItem("nuke_boy", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_BOY.get(), p));
    public static final DeferredItem<BlockItem> NUKE_MAN = ITEMS.registerItem("nuke_man", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_MAN.get(), p));
    public static final DeferredItem<BlockItem> NUKE_CUSTOM = ITEMS.registerItem("nuke_custom", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_CUSTOM.get(), p));
    public static final DeferredItem<BlockItem> NUKE_PROTOTYPE = ITEMS.registerItem("nuke_prototype", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_PROTOTYPE.get(), p));
    public static final DeferredItem<BlockItem> NUKE_SOLINIUM = ITEMS.registerItem("nuke_solinium", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_SOLINIUM.get(), p));
    public static final DeferredItem<BlockItem> NUKE_FLEIJA = ITEMS.registerItem("nuke_fleija", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_FLEIJA.get(), p));
    public static final DeferredItem<BlockItem> NUKE_TSAR = ITEMS.registerItem("nuke_tsar", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_TSAR.get(), p));
    /**
     * Each nuke lambda names its own HbmBlocks holder. Copying a line and changing only the id
     * would pair the new item with an existing nuke block, and nothing here would detect it.
     */
    public static final DeferredItem<BlockItem> NUKE_MIKE = ITEMS.registerItem("nuke_mike", p -> new HbmNukeBlockItem(HbmBlocks.NUKE_MIKE.get(), p));
    /**
     * Back to plain block items for the C4 block, the charges and the mines.
     */
    public static final DeferredItem<BlockItem> BLOCK_C4 = blockItem("block_c4", HbmBlocks.BLOCK_C4);
    public static final DeferredItem<BlockItem> CHARGE_DYNAMITE = blockItem("charge_dynamite", HbmBlocks.CHARGE_DYNAMITE);
    public static final DeferredItem<BlockItem> CHARGE_C4 = blockItem("charge_c4", HbmBlocks.CHARGE_C4);
    public static final DeferredItem<BlockItem> CHARGE_MINER = blockItem("charge_miner", HbmBlocks.CHARGE_MINER);
    public static final DeferredItem<BlockItem> CHARGE_SEMTEX = blockItem("charge_semtex", HbmBlocks.CHARGE_SEMTEX);
    /**
     * blockItem() adds no behaviour of its own, so these mine items differ from one another only
     * in id and in the HbmBlocks holder they wrap.
     */
    public static final DeferredItem<BlockItem> MINE_AP = blockItem("mine_ap", HbmBlocks.MINE_AP);
    public static final DeferredItem<BlockItem> MINE_HE = blockItem("mine_he", HbmBlocks.MINE_HE);
    public static final DeferredItem<BlockItem> MINE_SHRAP = blockItem("mine_shrap", HbmBlocks.MINE_SHRAP);
    public static final DeferredItem<BlockItem> MINE_FAT = blockItem("mine_fat", HbmBlocks.MINE_FAT);
    public static final DeferredItem<BlockItem> MINE_NAVAL = blockItem("mine_naval", HbmBlocks.MINE_NAVAL);

    // ------------------------------------------------------------------
    // Leaves, clusters, and ores
    // ------------------------------------------------------------------

    public static final DeferredItem<BlockItem> WASTE_LEAVES = blockItem("waste_leaves", HbmBlocks.WASTE_LEAVES);
    /**
     * Clusters and ores follow the same pattern. Plain, deepslate and nether variants are separate
     * blocks, and each needs its own entry here for this class to give it an item.
     */
    public static final DeferredItem<BlockItem> CLUSTER_IRON = blockItem("cluster_iron", HbmBlocks.CLUSTER_IRON);
    public static final DeferredItem<BlockItem> CLUSTER_TITANIUM = blockItem("cluster_titanium", HbmBlocks.CLUSTER_TITANIUM);
    public static final DeferredItem<BlockItem> CLUSTER_ALUMINIUM = blockItem("cluster_aluminium", HbmBlocks.CLUSTER_ALUMINIUM);
    public static final DeferredItem<BlockItem> CLUSTER_COPPER = blockItem("cluster_copper", HbmBlocks.CLUSTER_COPPER);
    public static final DeferredItem<BlockItem> CLUSTER_DEPTH_IRON = blockItem("cluster_depth_iron", HbmBlocks.CLUSTER_DEPTH_IRON);
    public static final DeferredItem<BlockItem> CLUSTER_DEPTH_TITANIUM = blockItem("cluster_depth_titanium", HbmBlocks.CLUSTER_DEPTH_TITANIUM);
    public static final DeferredItem<BlockItem> CLUSTER_DEPTH_TUNGSTEN = blockItem("cluster_depth_tungsten", HbmBlocks.CLUSTER_DEPTH_TUNGSTEN);
    public static final DeferredItem<BlockItem> ORE_URANIUM = blockItem("ore_uranium", HbmBlocks.ORE_URANIUM);
    public static final DeferredItem<BlockItem> ORE_TITANIUM = blockItem("ore_titanium", HbmBlocks.ORE_TITANIUM);
    public static final DeferredItem<BlockItem> ORE_COPPER = blockItem("ore_copper", HbmBlocks.ORE_COPPER);
    public static final DeferredItem<BlockItem> ORE_TUNGSTEN = blockItem("ore_tungsten", HbmBlocks.ORE_TUNGSTEN);
    public static final DeferredItem<BlockItem> ORE_ALUMINIUM = blockItem("ore_aluminium", HbmBlocks.ORE_ALUMINIUM);
    public static final DeferredItem<BlockItem> ORE_LEAD = blockItem("ore_lead", HbmBlocks.ORE_LEAD);
    public static final DeferredItem<BlockItem> ORE_SULFUR = blockItem("ore_sulfur", HbmBlocks.ORE_SULFUR);
    public static final DeferredItem<BlockItem> ORE_THORIUM = blockItem("ore_thorium", HbmBlocks.ORE_THORIUM);
    public static final DeferredItem<BlockItem> ORE_FLUORITE = blockItem("ore_fluorite", HbmBlocks.ORE_FLUORITE);
    public static final DeferredItem<BlockItem> ORE_BERYLLIUM = blockItem("ore_beryllium", HbmBlocks.ORE_BERYLLIUM);
    public static final DeferredItem<BlockItem> ORE_ASBESTOS = blockItem("ore_asbestos", HbmBlocks.ORE_ASBESTOS);
    public static final DeferredItem<BlockItem> ORE_COLTAN = blockItem("ore_coltan", HbmBlocks.ORE_COLTAN);
    public static final DeferredItem<BlockItem> ORE_LIGNITE = blockItem("ore_lignite", HbmBlocks.ORE_LIGNITE);
    public static final DeferredItem<BlockItem> ORE_NITER = blockItem("ore_niter", HbmBlocks.ORE_NITER);
    /**
     * The deepslate ores are listed apart from their plain counterparts. Each is its own block
     * with its own item, so adding a deepslate variant of an ore takes a new line here as well as
     * a new block.
     */
    public static final DeferredItem<BlockItem> ORE_ALUMINIUM_DEEPSLATE = blockItem("ore_aluminium_deepslate", HbmBlocks.ORE_ALUMINIUM_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_ASBESTOS_DEEPSLATE = blockItem("ore_asbestos_deepslate", HbmBlocks.ORE_ASBESTOS_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_BERYLLIUM_DEEPSLATE = blockItem("ore_beryllium_deepslate", HbmBlocks.ORE_BERYLLIUM_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_CINNABAR = blockItem("ore_cinnabar", HbmBlocks.ORE_CINNABAR);
    public static final DeferredItem<BlockItem> ORE_CINNABAR_DEEPSLATE = blockItem("ore_cinnabar_deepslate", HbmBlocks.ORE_CINNABAR_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_COBALT = blockItem("ore_cobalt", HbmBlocks.ORE_COBALT);
    public static final DeferredItem<BlockItem> ORE_COBALT_DEEPSLATE = blockItem("ore_cobalt_deepslate", HbmBlocks.ORE_COBALT_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_FLUORITE_DEEPSLATE = blockItem("ore_fluorite_deepslate", HbmBlocks.ORE_FLUORITE_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_LEAD_DEEPSLATE = blockItem("ore_lead_deepslate", HbmBlocks.ORE_LEAD_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_NITER_DEEPSLATE = blockItem("ore_niter_deepslate", HbmBlocks.ORE_NITER_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_RARE = blockItem("ore_rare", HbmBlocks.ORE_RARE);
    public static final DeferredItem<BlockItem> ORE_RARE_DEEPSLATE = blockItem("ore_rare_deepslate", HbmBlocks.ORE_RARE_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_SULFUR_DEEPSLATE = blockItem("ore_sulfur_deepslate", HbmBlocks.ORE_SULFUR_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_THORIUM_DEEPSLATE = blockItem("ore_thorium_deepslate", HbmBlocks.ORE_THORIUM_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_TITANIUM_DEEPSLATE = blockItem("ore_titanium_deepslate", HbmBlocks.ORE_TITANIUM_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_TUNGSTEN_DEEPSLATE = blockItem("ore_tungsten_deepslate", HbmBlocks.ORE_TUNGSTEN_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_URANIUM_DEEPSLATE = blockItem("ore_uranium_deepslate", HbmBlocks.ORE_URANIUM_DEEPSLATE);
    public static final DeferredItem<BlockItem> ORE_SCHRABIDIUM = blockItem("ore_schrabidium", HbmBlocks.ORE_SCHRABIDIUM);
    public static final DeferredItem<BlockItem> ORE_NETHER_URANIUM = blockItem("ore_nether_uranium", HbmBlocks.ORE_NETHER_URANIUM);
    public static final DeferredItem<BlockItem> ORE_NETHER_TUNGSTEN = blockItem("ore_nether_tungsten", HbmBlocks.ORE_NETHER_TUNGSTEN);
    public static final DeferredItem<BlockItem> ORE_NETHER_SULFUR = blockItem("ore_nether_sulfur", HbmBlocks.ORE_NETHER_SULFUR);
    public static final DeferredItem<BlockItem> ORE_NETHER_FIRE = blockItem("ore_nether_fire", HbmBlocks.ORE_NETHER_FIRE);
    public static final DeferredItem<BlockItem> ORE_NETHER_COAL = blockItem("ore_nether_coal", HbmBlocks.ORE_NETHER_COAL);
    public static final DeferredItem<BlockItem> ORE_NETHER_COBALT = blockItem("ore_nether_cobalt", HbmBlocks.ORE_NETHER_COBALT);
    /**
     * This is the last field initialiser. Once it has run every handle exists, but each is only a
     * name until register() has run and the registry event has fired, and calling get() on any of
     * them earlier fails.
     */
    public static final DeferredItem<BlockItem> ORE_NETHER_PLUTONIUM = blockItem("ore_nether_plutonium", HbmBlocks.ORE_NETHER_PLUTONIUM);

    // Cement powder is edible; every other material is a plain item
    private static DeferredItem<Item> material(String id) {
        // This is an exact, case-sensitive match on the id. Worked through:
        // material("powder_cement") takes the first branch and builds an Item whose food has
        // nutrition 2 and saturation modifier 0.5, which the food builder turns into 2 × 0.5 × 2 =
        // 2.0 saturation. material("powder_coal") fails the check and goes to registerSimpleItem,
        // a plain Item with default properties (a stack of 64, no food). The food properties are
        // built inside the lambda, so they too are created only during registration.
        return id.equals("powder_cement")
            ? ITEMS.registerItem(id, properties -> new Item(properties.food(new FoodProperties.Builder()
            .nutrition(2)
            .saturationModifier(0.5F)
            .build())))
            : ITEMS.registerSimpleItem(id);
    }

    /**
     * This wrapper puts every plain block item on the same call, and its wildcard parameter
     * accepts a holder for any Block subclass.
     */
    private static DeferredItem<BlockItem> blockItem(String id, DeferredBlock<? extends Block> block) {
        // registerSimpleBlockItem records a factory that builds a BlockItem from block.get() when
        // item registration runs. It returns a DeferredItem<BlockItem>, which is why the
        // block-item fields are typed with BlockItem rather than Item.
        return ITEMS.registerSimpleBlockItem(id, block);
    }

    /**
     * Call this once, during mod construction, with the mod's own event bus. Calling this static
     * method initialises HbmItems first, so every field initialiser above, and with them every
     * registration call, has run before ITEMS is attached.
     */
    public static void register(IEventBus modEventBus) {
        // A DeferredRegister can be attached to only one bus and throws IllegalStateException on a
        // second call. After the registry event fires it also rejects new entries, so nothing can
        // be added to ITEMS from then on.
        ITEMS.register(modEventBus);
    }
}
