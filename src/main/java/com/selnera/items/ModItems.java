/*
 * Registers the mod's items into one deferred register under the string "hbm". Small helpers pick
 * the item class, the creative tab and any property changes, and each static field keeps the
 * handle left after a sprite preset or tag is chained on. A static block then adds a BlockItem for
 * every ModBlocks entry to the same register. The later part is lookup: upper-case aliases,
 * suppliers that read other item classes only when called, Variants and TypeOf for mapping enum
 * constants to items and back, and roster-backed plate, ingot and nugget accessors. All of this
 * runs as Java class initialization in source order, so REG precedes every handle and each
 * craft-remainder field precedes its readers.
 */
package com.selnera.items;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.creativetabs.HbmTab;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialShape;
import com.selnera.items.food.ItemConserve;
import com.selnera.items.food.ItemCrayon;
import com.selnera.items.machine.ItemBatteryPack;
import com.selnera.items.machine.ItemChemicalDye;
import com.selnera.items.machine.ItemPACoil;
import com.selnera.items.special.ItemCustomLore;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemWasteStorage;
import com.selnera.items.tool.ItemDrone;
import com.selnera.items.tool.ItemGuideBook;
import com.selnera.items.tool.ItemKey;
import com.selnera.items.weapon.ItemAmmoArty;
import com.selnera.items.weapon.sedna.factory.GunFactory;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.ItemTag;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.Locale;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.jspecify.annotations.Nullable;

/**
 * A static holder whose only state is the register, its wrapper and the handle fields, each
 * assigned once while the class initializes and only read afterwards. Java runs static
 * initializers top to bottom, so where an entry sits in this class decides when its REG call
 * happens relative to the others. Moving a field above one it reads, or above REG, changes that
 * order.
 */
public final class ModItems {

	/**
	 * The private constructor, together with final, keeps the class from being instantiated or
	 * extended, so the static members are the only way in.
	 */
	private ModItems() {}

	/**
	 * Every helper writes into this register through REG, and so does the block-item loop, so
	 * plain items, lore items and block items all share its namespace. The same "hbm" prefix
	 * appears in every explicit sprite path passed to Presets.sprite and Presets.handheld, as in
	 * "hbm:items/fallout" for falloutitem.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

	/**
	 * This has to be declared before the first handle field. Static fields are initialized in
	 * source order, and a helper running while REG was still unassigned would dereference null on
	 * its first REG.item or REG.simpleItem call.
	 */
	private static final Reg REG = Reg.of(ITEMS);

	// --- generic helpers ---
	private static Registrar.Handle<Item> item(String name, HbmTab tab) {
		// Builds a plain Item with default properties. REG.item(name) creates the entry, tab(tab)
		// files it under a creative tab, and the caller chains a sprite preset or tag onto the
		// returned handle. For example, item("ingot_steel",
		// HbmTab.MATERIALS).transform(Presets.sprite()) gives a MATERIALS ingot whose sprite is
		// looked up under its own name. The handle is assignable to RegistryObject<Item>, which is
		// why a chain can stop at any step, as sawblade does right after tab.
		return REG.item(name).tab(tab);
	}

	/**
	 * Overload for entries that change Item.Properties. The operator receives the properties and
	 * returns the adjusted ones. Examples are p -> p.stacksTo(1) for one-per-slot items, or p ->
	 * p.craftRemainder(x.get()) for filled items that leave their empty container behind after
	 * crafting.
	 */
	private static Registrar.Handle<Item> item(String name, HbmTab tab, UnaryOperator<Item.Properties> props) {
		// Uses REG.simpleItem, which takes the name and the operator with no constructor argument,
		// so the result is still a plain Item. This keeps both overloads feeding the same
		// RegistryObject<Item> field declarations.
		return REG.simpleItem(name, props).tab(tab);
	}

	/**
	 * Builds the raw drop for one material, fixing the tab and the default sprite so a call site
	 * names only the material. The material string appears in both the id and the tag path.
	 */
	private static Registrar.Handle<Item> raw(String material) {
		// Trace: raw("cobalt") registers "raw_cobalt" in MATERIALS with the default sprite and
		// tags it "c:raw_materials/cobalt". A misspelt material therefore breaks the id and the
		// tag alike. Renaming a material changes both at once, so anything referring to either
		// name has to follow.
		return item("raw_" + material, HbmTab.MATERIALS)
				.transform(Presets.sprite())
				.tag(ItemTag.of("c:raw_materials/" + material));
	}

	/**
	 * Builds an ItemCustomLore with default properties. The lambda calls the one-argument
	 * constructor with whatever REG passes it; the overload below does the same through a method
	 * reference.
	 */
	private static Registrar.Handle<ItemCustomLore> lore(String name, HbmTab tab) {
		// The tab is set on the handle after construction rather than through the properties. The
		// same tab(...) step therefore works unchanged for every item class in this file.
		return REG.item(name, p -> new ItemCustomLore(p)).tab(tab);
	}

	/**
	 * Lore variant that also adjusts properties. Call sites use it for stack size (16 for fuse and
	 * egg_balefire_shard, 8 for pin, 4 for ammo_dgk, 1 for many one-off items) or for rarity (EPIC
	 * on ingot_gh336; UNCOMMON on the coins, gem_volcanic and circuit_star, which in vanilla tints
	 * the item name).
	 */
	private static Registrar.Handle<ItemCustomLore> lore(String name, HbmTab tab, UnaryOperator<Item.Properties> props) {
		// Three-argument REG.item: the constructor comes first and the properties operator second.
		// These entries are typed RegistryObject<ItemCustomLore>, so readers get the lore class
		// without a cast.
		return REG.item(name, ItemCustomLore::new, props).tab(tab);
	}

	/**
	 * Waste items are the only group whose sprite preset is applied inside the helper. Call sites
	 * such as trinitite = waste("trinitite") add nothing, so every waste item has the MATERIALS
	 * tab and a sprite named after its id, with no way to choose either per call.
	 */
	private static Registrar.Handle<ItemNuclearWaste> waste(String name) {
		// No properties operator is accepted, so each waste item keeps the default properties REG
		// supplies, unlike the lore helpers that take one.
		return REG.item(name, ItemNuclearWaste::new).tab(HbmTab.MATERIALS)
				.transform(Presets.sprite());
	}

	/**
	 * Fixes only the class to ItemKey; the tab and properties come from the call site. Both users
	 * are single-stack CONSUMABLES items, and key_fake points its sprite at "hbm:items/key_gold"
	 * instead of a texture named after its own id.
	 */
	private static Registrar.Handle<ItemKey> key(String name, HbmTab tab, UnaryOperator<Item.Properties> props) {
		// The handle's type parameter is ItemKey. This is why key and key_fake sit in their own
		// RegistryObject<ItemKey> declaration, apart from the ItemCustomLore keys declared later.
		return REG.item(name, ItemKey::new, props).tab(tab);
	}

	/**
	 * Registers one ItemPACoil for the EnumCoilType constant passed in. The id is derived from the
	 * constant, and the same constant is handed to the item's constructor, so each coil item
	 * carries its own type.
	 */
	private static Registrar.Handle<ItemPACoil> paCoil(ItemPACoil.EnumCoilType type) {
		return REG.item("pa_coil_" + type.name().toLowerCase(Locale.US),
						p -> new ItemPACoil(type, p),
						p -> p.stacksTo(1))
				.tab(HbmTab.CONTROL);
	}

	// generic
	public static final RegistryObject<Item>
			syringe_empty = item("syringe_empty", HbmTab.CONSUMABLES).transform(Presets.handheld()),
			syringe_metal_empty = item("syringe_metal_empty", HbmTab.CONSUMABLES).transform(Presets.handheld()),
			piston_selenium = item("piston_selenium", HbmTab.CONTROL).transform(Presets.sprite()),
			thermo_element = item("thermo_element", HbmTab.CONTROL).transform(Presets.sprite()),
			catalytic_converter = item("catalytic_converter", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			part_lithium = item("part_lithium", HbmTab.CONTROL).transform(Presets.sprite()),
			part_beryllium = item("part_beryllium", HbmTab.CONTROL).transform(Presets.sprite()),
			part_carbon = item("part_carbon", HbmTab.CONTROL).transform(Presets.sprite()),
			part_copper = item("part_copper", HbmTab.CONTROL).transform(Presets.sprite()),
			part_plutonium = item("part_plutonium", HbmTab.CONTROL).transform(Presets.sprite()),
			battery_trixite = item("battery_trixite", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			battery_spark = item("battery_spark", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			fusion_core_infinite = item("fusion_core_infinite", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			canister_empty = item("canister_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			gas_empty = item("gas_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			cell_balefire = item("cell_balefire", HbmTab.CONTROL).transform(Presets.sprite()),
			fluid_tank_lead_empty = item("fluid_tank_lead_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			fluid_pack_empty = item("fluid_pack_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			disperser_canister_empty = item("disperser_canister_empty", HbmTab.WEAPONS).transform(Presets.sprite("hbm:items/disperser_canister")),
			glyphid_gland_empty = item("glyphid_gland_empty", HbmTab.WEAPONS).transform(Presets.sprite("hbm:items/glyphid_gland")),
			stick_tnt = item("stick_tnt", HbmTab.WEAPONS).transform(Presets.sprite()),
			stick_semtex = item("stick_semtex", HbmTab.WEAPONS).transform(Presets.sprite()),
			stick_c4 = item("stick_c4", HbmTab.WEAPONS).transform(Presets.sprite()),
			ingot_steel = item("ingot_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_titanium = item("ingot_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_red_copper = item("ingot_red_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_tungsten = item("ingot_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_aluminium = item("ingot_aluminium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_beryllium = item("ingot_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_lead = item("ingot_lead", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_asbestos = item("ingot_asbestos", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_magnetized_tungsten = item("ingot_magnetized_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_technetium = item("ingot_technetium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_tcalloy = item("ingot_tcalloy", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_tungsten_carbide = item("ingot_tungsten_carbide", HbmTab.MATERIALS).transform(Presets.sprite());
	// raw -- each has material tag `c:raw_materials/<mat>`
	public static final RegistryObject<Item>
			raw_aluminium = raw("aluminium"),
			raw_beryllium = raw("beryllium"),
			raw_lead = raw("lead"),
			raw_thorium = raw("thorium"),
			raw_titanium = raw("titanium"),
			raw_tungsten = raw("tungsten"),
			raw_uranium = raw("uranium"),
			raw_plutonium = raw("plutonium"),
			raw_cobalt = raw("cobalt"),
			raw_schrabidium = raw("schrabidium"),
			raw_lithium = raw("lithium");
	// generic alloys/metals
	public static final RegistryObject<Item>
			ingot_cdalloy = item("ingot_cdalloy", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_ferrouranium = item("ingot_ferrouranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_cadmium = item("ingot_cadmium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_zirconium = item("ingot_zirconium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_bismuth_bronze = item("ingot_bismuth_bronze", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_arsenic_bronze = item("ingot_arsenic_bronze", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_bscco = item("ingot_bscco", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_calcium = item("ingot_calcium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_silicon = item("ingot_silicon", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_gunmetal = item("ingot_gunmetal", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_weaponsteel = item("ingot_weaponsteel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_cft = item("ingot_cft", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_mud = item("ingot_mud", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_boron = item("ingot_boron", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_caesium = item("ingot_caesium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_firebrick = item("ingot_firebrick", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_co60 = item("ingot_co60", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_sr90 = item("ingot_sr90", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_i131 = item("ingot_i131", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_au198 = item("ingot_au198", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pb209 = item("ingot_pb209", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_ra226 = item("ingot_ra226", HbmTab.MATERIALS).transform(Presets.sprite());
	// billets
	public static final RegistryObject<Item>
			billet_cobalt = item("billet_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_beryllium = item("billet_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_bismuth = item("billet_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_zirconium = item("billet_zirconium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_yharonite = item("billet_yharonite", HbmTab.MATERIALS).transform(Presets.sprite());
	// nuggets
	public static final RegistryObject<Item>
			nugget_beryllium = item("nugget_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_cadmium = item("nugget_cadmium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_bismuth = item("nugget_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_niobium = item("nugget_niobium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_silicon = item("nugget_silicon", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_actinium = item("nugget_actinium", HbmTab.MATERIALS).transform(Presets.sprite());
	// powders
	public static final RegistryObject<Item>
			powder_iron = item("powder_iron", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_gold = item("powder_gold", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_diamond = item("powder_diamond", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_emerald = item("powder_emerald", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_lapis = item("powder_lapis", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_titanium = item("powder_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_tungsten = item("powder_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_sodium = item("powder_sodium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_chlorocalcite = item("powder_chlorocalcite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_molysite = item("powder_molysite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_copper = item("powder_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_beryllium = item("powder_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_aluminium = item("powder_aluminium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_combine_steel = item("powder_combine_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cdalloy = item("powder_cdalloy", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_chlorophyte = item("powder_chlorophyte", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_red_copper = item("powder_red_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_steel = item("powder_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_steel_tiny = item("powder_steel_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			// deconstruction
			redstone_depleted = item("redstone_depleted", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_quartz = item("powder_quartz", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_borax = item("powder_borax", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_lanthanium_tiny = item("powder_lanthanium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_actinium_tiny = item("powder_actinium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_boron_tiny = item("powder_boron_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_semtex_mix = item("powder_semtex_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_desh = item("powder_desh", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_zirconium = item("powder_zirconium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_asbestos = item("powder_asbestos", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cadmium = item("powder_cadmium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_bismuth = item("powder_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_caesium = item("powder_caesium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_strontium = item("powder_strontium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_calcium = item("powder_calcium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_ice = item("powder_ice", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_limestone = item("powder_limestone", HbmTab.MATERIALS).transform(Presets.sprite()),
			// desh chain
			powder_desh_mix = item("powder_desh_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_desh_ready = item("powder_desh_ready", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_meteorite = item("powder_meteorite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_meteorite_tiny = item("powder_meteorite_tiny", HbmTab.MATERIALS).transform(Presets.sprite());
	/**
	 * rod_zirnox_tritium names rod_zirnox_empty as its crafting remainder. Declarators in one
	 * declaration are initialized left to right, so rod_zirnox_empty is already assigned whenever
	 * the properties lambda calls get(). The empty rod states stacksTo(64) explicitly. Several
	 * entries here, such as falloutitem and the pellet_* items, have ids that differ from their
	 * texture names, so their sprite path is passed in full.
	 */
	public static final RegistryObject<Item>  // grab bag
			powder_flux = item("powder_flux", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_sawdust = item("powder_sawdust", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_coltan = item("powder_coltan", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_poison = item("powder_poison", HbmTab.MATERIALS).transform(Presets.sprite()),
			sulfur = item("sulfur", HbmTab.MATERIALS).transform(Presets.sprite()),
			nitra = item("nitra", HbmTab.MATERIALS).transform(Presets.sprite()),
			nitra_small = item("nitra_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			niter = item("niter", HbmTab.MATERIALS).transform(Presets.sprite()),
			fluorite = item("fluorite", HbmTab.MATERIALS).transform(Presets.sprite()),
			scrap = item("scrap", HbmTab.MATERIALS).transform(Presets.sprite()),
			scrap_oil = item("scrap_oil", HbmTab.MATERIALS).transform(Presets.sprite()),
			scrap_nuclear = item("scrap_nuclear", HbmTab.MATERIALS).transform(Presets.sprite()),
			dust = item("dust", HbmTab.MATERIALS).transform(Presets.sprite()),
			dust_tiny = item("dust_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			falloutitem = item("falloutitem", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/fallout")),
			rod_empty = item("rod_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			rod_dual_empty = item("rod_dual_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			rod_quad_empty = item("rod_quad_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			rod_zirnox_empty = item("rod_zirnox_empty", HbmTab.CONTROL, p -> p.stacksTo(64)).transform(Presets.sprite()),
			rod_zirnox_tritium = item("rod_zirnox_tritium", HbmTab.CONTROL, p -> p.stacksTo(1).craftRemainder(rod_zirnox_empty.get())).transform(Presets.sprite()),
			ring_starmetal = item("ring_starmetal", HbmTab.MATERIALS).transform(Presets.sprite()),
			flywheel_beryllium = item("flywheel_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			// components
			cordite = item("cordite", HbmTab.MATERIALS).transform(Presets.sprite()),
			ballistite = item("ballistite", HbmTab.MATERIALS).transform(Presets.sprite()),
			ball_dynamite = item("ball_dynamite", HbmTab.MATERIALS).transform(Presets.sprite()),
			ball_tnt = item("ball_tnt", HbmTab.MATERIALS).transform(Presets.sprite()),
			ball_tatb = item("ball_tatb", HbmTab.MATERIALS).transform(Presets.sprite()),
			ball_fireclay = item("ball_fireclay", HbmTab.MATERIALS).transform(Presets.sprite()),
			mold_base = item("mold_base", HbmTab.CONTROL).transform(Presets.sprite()),
			neutron_reflector = item("neutron_reflector", HbmTab.MATERIALS).transform(Presets.sprite()),
			rtg_unit = item("rtg_unit", HbmTab.MATERIALS).transform(Presets.sprite()),
			thermo_unit_empty = item("thermo_unit_empty", HbmTab.MATERIALS).transform(Presets.sprite()),
			levitation_unit = item("levitation_unit", HbmTab.MATERIALS).transform(Presets.sprite()),
			pellet_buckshot = item("pellet_buckshot", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_lead")),
			pellet_flechette = item("pellet_flechette", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_flechette")),
			pellet_chlorophyte = item("pellet_chlorophyte", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_chlorophyte")),
			pellet_meteorite = item("pellet_meteorite", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_meteorite")),
			pellet_canister = item("pellet_canister", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_canister")),
			pellet_claws = item("pellet_claws", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_claws")),
			cinnabar = item("cinnabar", HbmTab.MATERIALS).transform(Presets.sprite()),
			ducttape = item("ducttape", HbmTab.MATERIALS).transform(Presets.sprite()),
			catalyst_clay = item("catalyst_clay", HbmTab.MATERIALS).transform(Presets.sprite()),
			motor = item("motor", HbmTab.MATERIALS).transform(Presets.sprite()),
			motor_desh = item("motor_desh", HbmTab.MATERIALS).transform(Presets.sprite()),
			motor_bismuth = item("motor_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			photo_panel = item("photo_panel", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_base = item("sat_base", HbmTab.MATERIALS).transform(Presets.sprite()),
			thruster_nuclear = item("thruster_nuclear", HbmTab.MATERIALS).transform(Presets.sprite()),
			safety_fuse = item("safety_fuse", HbmTab.MATERIALS).transform(Presets.sprite()),
			blade_titanium = item("blade_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			turbine_titanium = item("turbine_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			blade_tungsten = item("blade_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			turbine_tungsten = item("turbine_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			board_copper = item("board_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			pipes_steel = item("pipes_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			drill_titanium = item("drill_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			bolt_compound = item("bolt_compound", HbmTab.MATERIALS).transform(Presets.sprite()),
			hazmat_cloth = item("hazmat_cloth", HbmTab.MATERIALS).transform(Presets.sprite()),
			hazmat_cloth_red = item("hazmat_cloth_red", HbmTab.MATERIALS).transform(Presets.sprite()),
			hazmat_cloth_grey = item("hazmat_cloth_grey", HbmTab.MATERIALS).transform(Presets.sprite()),
			asbestos_cloth = item("asbestos_cloth", HbmTab.MATERIALS).transform(Presets.sprite()),
			rag_damp = item("rag_damp", HbmTab.MATERIALS).transform(Presets.sprite()),
			rag_piss = item("rag_piss", HbmTab.MATERIALS).transform(Presets.sprite()),
			filter_coal = item("filter_coal", HbmTab.MATERIALS).transform(Presets.sprite()),
			magnet_circular = item("magnet_circular", HbmTab.MATERIALS).transform(Presets.sprite()),
			centrifuge_element = item("centrifuge_element", HbmTab.MATERIALS).transform(Presets.sprite()),
			reactor_core = item("reactor_core", HbmTab.MATERIALS).transform(Presets.sprite()),
			coal_eternal = item("coal_eternal", HbmTab.CONTROL).transform(Presets.sprite()),
			solid_fuel_bf = item("solid_fuel_bf", HbmTab.MATERIALS).transform(Presets.sprite()),
			solid_fuel_presto_bf = item("solid_fuel_presto_bf", HbmTab.MATERIALS).transform(Presets.sprite()),
			solid_fuel_presto_triplet_bf = item("solid_fuel_presto_triplet_bf", HbmTab.MATERIALS).transform(Presets.sprite()),
			// fragments
			fragment_neodymium = item("fragment_neodymium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_cobalt = item("fragment_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_niobium = item("fragment_niobium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_cerium = item("fragment_cerium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_lanthanium = item("fragment_lanthanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_actinium = item("fragment_actinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_meteorite = item("fragment_meteorite", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_boron = item("fragment_boron", HbmTab.MATERIALS).transform(Presets.sprite()),
			fragment_coltan = item("fragment_coltan", HbmTab.MATERIALS).transform(Presets.sprite()),
			// bottlecaps
			cap_nuka = item("cap_nuka", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_quantum = item("cap_quantum", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_sparkle = item("cap_sparkle", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_rad = item("cap_rad", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_korl = item("cap_korl", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_fritz = item("cap_fritz", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			// misc
			ring_pull = item("ring_pull", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			bottle_empty = item("bottle_empty", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			bottle2_empty = item("bottle2_empty", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			egg_glyphid = item("egg_glyphid", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			can_key = item("can_key", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			coin_token = item("coin_token", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			can_empty = item("can_empty", HbmTab.CONSUMABLES).transform(Presets.sprite());
	// plate
	public static final RegistryObject<Item>
			plate_iron = item("plate_iron", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_copper = item("plate_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_titanium = item("plate_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_aluminium = item("plate_aluminium", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_gold = item("plate_gold", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_steel = item("plate_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_combine_steel = item("plate_combine_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_saturnite = item("plate_saturnite", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_dalekanium = item("plate_dalekanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_mixed = item("plate_mixed", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_kevlar = item("plate_kevlar", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_polymer = item("plate_polymer", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_desh = item("plate_desh", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_bismuth = item("plate_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_dineutronium = item("plate_dineutronium", HbmTab.MATERIALS).transform(Presets.sprite()),
			// Armor plates
			plate_armor_titanium = item("plate_armor_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_armor_ajr = item("plate_armor_ajr", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_armor_hev = item("plate_armor_hev", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_armor_lunar = item("plate_armor_lunar", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_armor_fau = item("plate_armor_fau", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_armor_dnt = item("plate_armor_dnt", HbmTab.MATERIALS).transform(Presets.sprite()),
			// alt material
			plate_dura_steel = item("plate_dura_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_gunmetal = item("plate_gunmetal", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_weaponsteel = item("plate_weaponsteel", HbmTab.MATERIALS).transform(Presets.sprite()),
			// templates
			template_folder = item("template_folder", HbmTab.TEMPLATES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			journal_pip = item("journal_pip", HbmTab.TEMPLATES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			journal_bj = item("journal_bj", HbmTab.TEMPLATES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			journal_silver = item("journal_silver", HbmTab.TEMPLATES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			// crystallized
			crystal_iron = item("crystal_iron", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_gold = item("crystal_gold", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_redstone = item("crystal_redstone", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_lapis = item("crystal_lapis", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_diamond = item("crystal_diamond", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_titanium = item("crystal_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_sulfur = item("crystal_sulfur", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_niter = item("crystal_niter", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_copper = item("crystal_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_tungsten = item("crystal_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_aluminium = item("crystal_aluminium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_fluorite = item("crystal_fluorite", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_beryllium = item("crystal_beryllium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_rare = item("crystal_rare", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_cinnabar = item("crystal_cinnabar", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_cobalt = item("crystal_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_starmetal = item("crystal_starmetal", HbmTab.MATERIALS).transform(Presets.sprite()),
			// gems
			gem_rad = item("gem_rad", HbmTab.MATERIALS).transform(Presets.sprite()),
			gem_alexandrite = item("gem_alexandrite", HbmTab.MATERIALS).transform(Presets.sprite()),
			// other
			deuterium_filter = item("deuterium_filter", HbmTab.MATERIALS).transform(Presets.sprite()),
			sawblade = item("sawblade", HbmTab.MATERIALS),
			crt_display = item("crt_display", HbmTab.MATERIALS).transform(Presets.sprite()),
			// weapon mechanism
			mechanism_revolver_1 = item("mechanism_revolver_1", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_1")),
			mechanism_revolver_2 = item("mechanism_revolver_2", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_3")),
			mechanism_rifle_1 = item("mechanism_rifle_1", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_2")),
			mechanism_rifle_2 = item("mechanism_rifle_2", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_4")),
			mechanism_launcher_1 = item("mechanism_launcher_1", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_5")),
			mechanism_launcher_2 = item("mechanism_launcher_2", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_6")),
			mechanism_special = item("mechanism_special", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/mechanism_7"));
	// weapon primers
	public static final RegistryObject<Item>
			primer_357 = item("primer_357", HbmTab.MATERIALS).transform(Presets.sprite()),
			primer_44 = item("primer_44", HbmTab.MATERIALS).transform(Presets.sprite()),
			primer_9 = item("primer_9", HbmTab.MATERIALS).transform(Presets.sprite()),
			primer_50 = item("primer_50", HbmTab.MATERIALS).transform(Presets.sprite()),
			primer_buckshot = item("primer_buckshot", HbmTab.MATERIALS).transform(Presets.sprite());
	// casings
	public static final RegistryObject<Item>
			casing_357 = item("casing_357", HbmTab.MATERIALS).transform(Presets.sprite()),
			casing_44 = item("casing_44", HbmTab.MATERIALS).transform(Presets.sprite()),
			casing_9 = item("casing_9", HbmTab.MATERIALS).transform(Presets.sprite()),
			casing_50 = item("casing_50", HbmTab.MATERIALS).transform(Presets.sprite()),
			casing_buckshot = item("casing_buckshot", HbmTab.MATERIALS).transform(Presets.sprite());
	// coils
	public static final RegistryObject<Item>
			coil_gold = item("coil_gold", HbmTab.MATERIALS).transform(Presets.sprite()),
			coil_gold_torus = item("coil_gold_torus", HbmTab.MATERIALS).transform(Presets.sprite()),
			coil_tungsten = item("coil_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			coil_copper = item("coil_copper", HbmTab.MATERIALS).transform(Presets.sprite()),
			coil_copper_torus = item("coil_copper_torus", HbmTab.MATERIALS).transform(Presets.sprite());
	/**
	 * Registered on its own between the coil block and the debris block. Like every field, its REG
	 * call happens when this initializer runs, so it keeps that place in the registration order.
	 */
	public static final RegistryObject<Item> assembly_nuke = item("assembly_nuke", HbmTab.MATERIALS).transform(Presets.sprite());
	/**
	 * The holotape and the debris pieces go to CONTROL rather than MATERIALS. They keep default
	 * properties, so they stack normally, and they use the default sprite named after each id.
	 */
	public static final RegistryObject<Item>
			holotape_damaged = item("holotape_damaged", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_graphite = item("debris_graphite", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_metal = item("debris_metal", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_fuel = item("debris_fuel", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_concrete = item("debris_concrete", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_shrapnel = item("debris_shrapnel", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_exchanger = item("debris_exchanger", HbmTab.CONTROL).transform(Presets.sprite()),
			debris_element = item("debris_element", HbmTab.CONTROL).transform(Presets.sprite());
	/**
	 * rbmk_fuel_empty and icf_pellet_depleted are single-stack, while icf_pellet_empty keeps the
	 * default size. Empty pellets therefore stack in a slot and depleted ones do not.
	 */
	public static final RegistryObject<Item>
			rbmk_fuel_empty = item("rbmk_fuel_empty", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			icf_pellet_empty = item("icf_pellet_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			icf_pellet_depleted = item("icf_pellet_depleted", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite());
	/**
	 * particle_empty is the first declarator, so it is assigned before the thirteen filled
	 * particles that follow. Each of those sets particle_empty as its crafting remainder, so a
	 * recipe that consumes a filled particle hands back an empty one. The get() runs inside the
	 * lambda, so the remainder item is read when the properties are built, not when the field is
	 * assigned.
	 */
	public static final RegistryObject<Item>  // particles
			particle_empty = item("particle_empty", HbmTab.CONTROL).transform(Presets.sprite()),
			particle_hydrogen = item("particle_hydrogen", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_copper = item("particle_copper", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_lead = item("particle_lead", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_muon = item("particle_muon", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_amat = item("particle_amat", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_aschrab = item("particle_aschrab", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_higgs = item("particle_higgs", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_tachyon = item("particle_tachyon", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_dark = item("particle_dark", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_strange = item("particle_strange", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_sparkticle = item("particle_sparkticle", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_lutece = item("particle_lutece", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_digamma = item("particle_digamma", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite());
	/**
	 * The four coils come from paCoil, which already fixed the id, tab and stack size. Only the
	 * default sprite preset is chained here. The declaration is typed RegistryObject<ItemPACoil>
	 * because paCoil returns a handle of that class.
	 */
	public static final RegistryObject<ItemPACoil>
			pa_coil_gold = paCoil(ItemPACoil.EnumCoilType.GOLD).transform(Presets.sprite()),
			pa_coil_niobium = paCoil(ItemPACoil.EnumCoilType.NIOBIUM).transform(Presets.sprite()),
			pa_coil_bscco = paCoil(ItemPACoil.EnumCoilType.BSCCO).transform(Presets.sprite()),
			pa_coil_chlorophyte = paCoil(ItemPACoil.EnumCoilType.CHLOROPHYTE).transform(Presets.sprite());
	/**
	 * pellet_coolant is single-stack with a maximum damage of 41400, so its wear is kept as item
	 * damage on the stack. ams_catalyst_blank is single-stack with no damage.
	 */
	public static final RegistryObject<Item>
			pellet_coolant = item("pellet_coolant", HbmTab.CONTROL, p -> p.stacksTo(1).durability(41400)).transform(Presets.sprite()),
			ams_catalyst_blank = item("ams_catalyst_blank", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite());
	// gadget core
	public static final RegistryObject<Item>
			gadget_explosive = item("gadget_explosive", HbmTab.BOMBS).transform(Presets.sprite()),
			man_explosive = item("man_explosive", HbmTab.BOMBS).transform(Presets.sprite());
	// missile parts
	public static final RegistryObject<Item>
			launch_code_piece = item("launch_code_piece", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			launch_code = item("launch_code", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			launch_key = item("launch_key", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_assembly = item("missile_assembly", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			warhead_generic_small = item("warhead_generic_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_incendiary_small = item("warhead_incendiary_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_cluster_small = item("warhead_cluster_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_buster_small = item("warhead_buster_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_generic_medium = item("warhead_generic_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_incendiary_medium = item("warhead_incendiary_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_cluster_medium = item("warhead_cluster_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_buster_medium = item("warhead_buster_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_generic_large = item("warhead_generic_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_incendiary_large = item("warhead_incendiary_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_cluster_large = item("warhead_cluster_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_buster_large = item("warhead_buster_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_n2 = item("warhead_n2", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_nuclear = item("warhead_nuclear", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_mirvlet = item("warhead_mirvlet", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_mirv = item("warhead_mirv", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_volcano = item("warhead_volcano", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_thermo_endo = item("warhead_thermo_endo", HbmTab.MATERIALS).transform(Presets.sprite()),
			warhead_thermo_exo = item("warhead_thermo_exo", HbmTab.MATERIALS).transform(Presets.sprite()),
			thruster_small = item("thruster_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			thruster_medium = item("thruster_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			thruster_large = item("thruster_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			cap_aluminium = item("cap_aluminium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fins_flat = item("fins_flat", HbmTab.MATERIALS).transform(Presets.sprite()),
			fins_small_steel = item("fins_small_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			fins_big_steel = item("fins_big_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			fins_tri_steel = item("fins_tri_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			fins_quad_titanium = item("fins_quad_titanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			sphere_steel = item("sphere_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			pedestal_steel = item("pedestal_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			dysfunctional_reactor = item("dysfunctional_reactor", HbmTab.MATERIALS).transform(Presets.sprite()),
			rotor_steel = item("rotor_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			generator_steel = item("generator_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_head_mapper = item("sat_head_mapper", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_head_scanner = item("sat_head_scanner", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_head_radar = item("sat_head_radar", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_head_laser = item("sat_head_laser", HbmTab.MATERIALS).transform(Presets.sprite()),
			sat_head_resonator = item("sat_head_resonator", HbmTab.MATERIALS).transform(Presets.sprite()),
			seg_10 = item("seg_10", HbmTab.MATERIALS).transform(Presets.sprite()),
			seg_15 = item("seg_15", HbmTab.MATERIALS).transform(Presets.sprite()),
			seg_20 = item("seg_20", HbmTab.MATERIALS).transform(Presets.sprite()),
			fuel_tank_small = item("fuel_tank_small", HbmTab.MATERIALS).transform(Presets.sprite()),
			fuel_tank_medium = item("fuel_tank_medium", HbmTab.MATERIALS).transform(Presets.sprite()),
			fuel_tank_large = item("fuel_tank_large", HbmTab.MATERIALS).transform(Presets.sprite()),
			tank_steel = item("tank_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_head = item("chopper_head", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_gun = item("chopper_gun", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_torso = item("chopper_torso", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_tail = item("chopper_tail", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_wing = item("chopper_wing", HbmTab.MATERIALS).transform(Presets.sprite()),
			chopper_blades = item("chopper_blades", HbmTab.MATERIALS).transform(Presets.sprite()),
			combine_scrap = item("combine_scrap", HbmTab.MATERIALS).transform(Presets.sprite()),
			shimmer_head = item("shimmer_head", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/shimmer_head_original")),
			shimmer_axe_head = item("shimmer_axe_head", HbmTab.MATERIALS).transform(Presets.sprite()),
			shimmer_handle = item("shimmer_handle", HbmTab.MATERIALS).transform(Presets.sprite()),
			telepad = item("telepad", HbmTab.MATERIALS).transform(Presets.sprite()),
			ducc = item("ducc", HbmTab.CONTROL).transform(Presets.sprite());
	// keys
	public static final RegistryObject<ItemKey>
			key = key("key", HbmTab.CONSUMABLES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			key_fake = key("key_fake", HbmTab.CONSUMABLES, p -> p.stacksTo(1)).transform(Presets.sprite("hbm:items/key_gold"));
	/**
	 * toothpicks stands alone outside the material blocks. It is still a plain MATERIALS item with
	 * the default sprite, registered when this initializer runs.
	 */
	public static final RegistryObject<Item> toothpicks = item("toothpicks", HbmTab.MATERIALS).transform(Presets.sprite());
	/**
	 * particle_aproton and particle_aelectron use the same crafting remainder as the particle
	 * block earlier. particle_empty is declared earlier in the class, so it is assigned by the
	 * time these lambdas can run. The two caps beside them are plain CONSUMABLES items.
	 */
	public static final RegistryObject<Item>
			cap_sunset = item("cap_sunset", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			cap_star = item("cap_star", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			particle_aproton = item("particle_aproton", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite()),
			particle_aelectron = item("particle_aelectron", HbmTab.CONTROL, p -> p.craftRemainder(particle_empty.get())).transform(Presets.sprite());
	// lore items
	public static final RegistryObject<ItemCustomLore>
			reacher = lore("reacher", HbmTab.CONSUMABLES, p -> p.stacksTo(1)).transform(Presets.handheld()),
			fuse = lore("fuse", HbmTab.CONTROL, p -> p.stacksTo(16)).transform(Presets.sprite()),
			euphemium_capacitor = lore("euphemium_capacitor", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			overfuse = lore("overfuse", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.handheld()),
			canister_napalm = lore("canister_napalm", HbmTab.CONTROL).transform(Presets.sprite()),
			igniter = lore("igniter", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.handheld("hbm:items/trigger")),
			// alloys/metals
			ingot_combine_steel = lore("ingot_combine_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_dura_steel = lore("ingot_dura_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_polymer = lore("ingot_polymer", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_bakelite = lore("ingot_bakelite", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_rubber = lore("ingot_rubber", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_biorubber = lore("ingot_biorubber", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pc = lore("ingot_pc", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pvc = lore("ingot_pvc", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_desh = lore("ingot_desh", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_saturnite = lore("ingot_saturnite", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_starmetal = lore("ingot_starmetal", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_osmiridium = lore("ingot_osmiridium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_euphemium = lore("ingot_euphemium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_dineutronium = lore("ingot_dineutronium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_bismuth = lore("ingot_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_arsenic = lore("ingot_arsenic", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_th232 = lore("ingot_th232", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_uranium = lore("ingot_uranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_u233 = lore("ingot_u233", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_u235 = lore("ingot_u235", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_u238 = lore("ingot_u238", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_plutonium = lore("ingot_plutonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pu238 = lore("ingot_pu238", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pu239 = lore("ingot_pu239", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pu240 = lore("ingot_pu240", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pu241 = lore("ingot_pu241", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_pu_mix = lore("ingot_pu_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_am241 = lore("ingot_am241", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_am242 = lore("ingot_am242", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_am_mix = lore("ingot_am_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_schrabidium = lore("ingot_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_schrabidate = lore("ingot_schrabidate", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_solinium = lore("ingot_solinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_thorium_fuel = lore("ingot_thorium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_uranium_fuel = lore("ingot_uranium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_mox_fuel = lore("ingot_mox_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_plutonium_fuel = lore("ingot_plutonium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_neptunium_fuel = lore("ingot_neptunium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_americium_fuel = lore("ingot_americium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_les = lore("ingot_les", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_schrabidium_fuel = lore("ingot_schrabidium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_hes = lore("ingot_hes", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_neptunium = lore("ingot_neptunium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_tennessine = lore("ingot_tennessine", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_polonium = lore("ingot_polonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_phosphorus = lore("ingot_phosphorus", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_fiberglass = lore("ingot_fiberglass", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_niobium = lore("ingot_niobium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_actinium = lore("ingot_actinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_bromine = lore("ingot_bromine", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_cerium = lore("ingot_cerium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_lanthanium = lore("ingot_lanthanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_tantalium = lore("ingot_tantalium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_astatine = lore("ingot_astatine", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_cobalt = lore("ingot_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_iodine = lore("ingot_iodine", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_gh336 = lore("ingot_gh336", HbmTab.MATERIALS, p -> p.rarity(Rarity.EPIC)).transform(Presets.sprite()),
			ingot_reiium = lore("ingot_reiium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_weidanium = lore("ingot_weidanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_australium = lore("ingot_australium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_verticium = lore("ingot_verticium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_unobtainium = lore("ingot_unobtainium", HbmTab.MATERIALS).transform(Presets.sprite()),
			ingot_daffergon = lore("ingot_daffergon", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_silicon = lore("billet_silicon", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_th232 = lore("billet_th232", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_uranium = lore("billet_uranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_u233 = lore("billet_u233", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_u235 = lore("billet_u235", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_u238 = lore("billet_u238", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_uzh = lore("billet_uzh", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_plutonium = lore("billet_plutonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu238 = lore("billet_pu238", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu239 = lore("billet_pu239", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu240 = lore("billet_pu240", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu241 = lore("billet_pu241", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu_mix = lore("billet_pu_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_am241 = lore("billet_am241", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_am242 = lore("billet_am242", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_am_mix = lore("billet_am_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_neptunium = lore("billet_neptunium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_polonium = lore("billet_polonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_technetium = lore("billet_technetium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_co60 = lore("billet_co60", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_sr90 = lore("billet_sr90", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_au198 = lore("billet_au198", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pb209 = lore("billet_pb209", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_ra226 = lore("billet_ra226", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_actinium = lore("billet_actinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_gh336 = lore("billet_gh336", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_zfb_bismuth = lore("billet_zfb_bismuth", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_zfb_pu241 = lore("billet_zfb_pu241", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_zfb_am_mix = lore("billet_zfb_am_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_schrabidium = lore("billet_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_solinium = lore("billet_solinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_thorium_fuel = lore("billet_thorium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_uranium_fuel = lore("billet_uranium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_mox_fuel = lore("billet_mox_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_plutonium_fuel = lore("billet_plutonium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_neptunium_fuel = lore("billet_neptunium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_americium_fuel = lore("billet_americium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_les = lore("billet_les", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_schrabidium_fuel = lore("billet_schrabidium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_hes = lore("billet_hes", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_po210be = lore("billet_po210be", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_ra226be = lore("billet_ra226be", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_pu238be = lore("billet_pu238be", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_australium = lore("billet_australium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_australium_lesser = lore("billet_australium_lesser", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_australium_greater = lore("billet_australium_greater", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_unobtainium = lore("billet_unobtainium", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_balefire_gold = lore("billet_balefire_gold", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_flashlead = lore("billet_flashlead", HbmTab.MATERIALS).transform(Presets.sprite()),
			billet_nuclear_waste = lore("billet_nuclear_waste", HbmTab.MATERIALS).transform(Presets.sprite()),
			// nuggets
			nugget_uranium = lore("nugget_uranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_u233 = lore("nugget_u233", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_u235 = lore("nugget_u235", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_u238 = lore("nugget_u238", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_plutonium = lore("nugget_plutonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pu238 = lore("nugget_pu238", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pu239 = lore("nugget_pu239", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pu240 = lore("nugget_pu240", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_th232 = lore("nugget_th232", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pu241 = lore("nugget_pu241", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pu_mix = lore("nugget_pu_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_am241 = lore("nugget_am241", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_am242 = lore("nugget_am242", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_am_mix = lore("nugget_am_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_technetium = lore("nugget_technetium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_neptunium = lore("nugget_neptunium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_polonium = lore("nugget_polonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_thorium_fuel = lore("nugget_thorium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_uranium_fuel = lore("nugget_uranium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_mox_fuel = lore("nugget_mox_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_plutonium_fuel = lore("nugget_plutonium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_neptunium_fuel = lore("nugget_neptunium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_americium_fuel = lore("nugget_americium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_les = lore("nugget_les", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_schrabidium_fuel = lore("nugget_schrabidium_fuel", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_hes = lore("nugget_hes", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_lead = lore("nugget_lead", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_arsenic = lore("nugget_arsenic", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_zirconium = lore("nugget_zirconium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_tantalium = lore("nugget_tantalium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_desh = lore("nugget_desh", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_osmiridium = lore("nugget_osmiridium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_schrabidium = lore("nugget_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_solinium = lore("nugget_solinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_euphemium = lore("nugget_euphemium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_dineutronium = lore("nugget_dineutronium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_cobalt = lore("nugget_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_co60 = lore("nugget_co60", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_strontium = lore("nugget_strontium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_sr90 = lore("nugget_sr90", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_pb209 = lore("nugget_pb209", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_gh336 = lore("nugget_gh336", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_au198 = lore("nugget_au198", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_ra226 = lore("nugget_ra226", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_reiium = lore("nugget_reiium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_weidanium = lore("nugget_weidanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_australium = lore("nugget_australium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_australium_lesser = lore("nugget_australium_lesser", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_australium_greater = lore("nugget_australium_greater", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_verticium = lore("nugget_verticium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_unobtainium = lore("nugget_unobtainium", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_unobtainium_lesser = lore("nugget_unobtainium_lesser", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_unobtainium_greater = lore("nugget_unobtainium_greater", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_daffergon = lore("nugget_daffergon", HbmTab.MATERIALS).transform(Presets.sprite()),
			// mercury
			nugget_mercury = lore("nugget_mercury", HbmTab.MATERIALS).transform(Presets.sprite()),
			nugget_mercury_tiny = lore("nugget_mercury_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			bottle_mercury = lore("bottle_mercury", HbmTab.MATERIALS).transform(Presets.sprite()),
			// powders
			powder_lead = lore("powder_lead", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_tcalloy = lore("powder_tcalloy", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_magnetized_tungsten = lore("powder_magnetized_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_lithium = lore("powder_lithium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_lithium_tiny = lore("powder_lithium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_dura_steel = lore("powder_dura_steel", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_polymer = lore("powder_polymer", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_bakelite = lore("powder_bakelite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_lanthanium = lore("powder_lanthanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_actinium = lore("powder_actinium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_boron = lore("powder_boron", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_yellowcake = lore("powder_yellowcake", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_thorium = lore("powder_thorium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_uranium = lore("powder_uranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_plutonium = lore("powder_plutonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_neptunium = lore("powder_neptunium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_polonium = lore("powder_polonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_schrabidium = lore("powder_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_schrabidate = lore("powder_schrabidate", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_euphemium = lore("powder_euphemium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_dineutronium = lore("powder_dineutronium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_iodine = lore("powder_iodine", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_iodine_tiny = lore("powder_iodine_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_astatine = lore("powder_astatine", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_neodymium = lore("powder_neodymium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_neodymium_tiny = lore("powder_neodymium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_reiium = lore("powder_reiium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_weidanium = lore("powder_weidanium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_australium = lore("powder_australium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_verticium = lore("powder_verticium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_unobtainium = lore("powder_unobtainium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_daffergon = lore("powder_daffergon", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cobalt = lore("powder_cobalt", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cobalt_tiny = lore("powder_cobalt_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_bromine = lore("powder_bromine", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_niobium = lore("powder_niobium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_niobium_tiny = lore("powder_niobium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_tantalium = lore("powder_tantalium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_tennessine = lore("powder_tennessine", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cerium = lore("powder_cerium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cerium_tiny = lore("powder_cerium_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_nitan_mix = lore("powder_nitan_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_spark_mix = lore("powder_spark_mix", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_tektite = lore("powder_tektite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_paleogenite_tiny = lore("powder_paleogenite_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_paleogenite = lore("powder_paleogenite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_impure_osmiridium = lore("powder_impure_osmiridium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_osmiridium = lore("powder_osmiridium", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_magic = lore("powder_magic", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cloud = lore("powder_cloud", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_balefire = lore("powder_balefire", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_coltan_ore = lore("powder_coltan_ore", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_thermite = lore("powder_thermite", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_power = lore("powder_power", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/powder_energy_alt")),
			powder_co60 = lore("powder_co60", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_co60_tiny = lore("powder_co60_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_sr90 = lore("powder_sr90", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_sr90_tiny = lore("powder_sr90_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_at209 = lore("powder_at209", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_at209_tiny = lore("powder_at209_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_pb209 = lore("powder_pb209", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_pb209_tiny = lore("powder_pb209_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_i131 = lore("powder_i131", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_i131_tiny = lore("powder_i131_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cs137 = lore("powder_cs137", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_cs137_tiny = lore("powder_cs137_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_xe135 = lore("powder_xe135", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_xe135_tiny = lore("powder_xe135_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_au198 = lore("powder_au198", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_au198_tiny = lore("powder_au198_tiny", HbmTab.MATERIALS).transform(Presets.sprite()),
			powder_ra226 = lore("powder_ra226", HbmTab.MATERIALS).transform(Presets.sprite()),
			lithium = lore("lithium", HbmTab.MATERIALS).transform(Presets.sprite());
	// nuclear waste
	public static final RegistryObject<ItemNuclearWaste>
			trinitite = waste("trinitite"),
			nuclear_waste = waste("nuclear_waste"),
			nuclear_waste_tiny = waste("nuclear_waste_tiny"),
			nuclear_waste_vitrified = waste("nuclear_waste_vitrified"),
			nuclear_waste_vitrified_tiny = waste("nuclear_waste_vitrified_tiny");
	// other
	public static final RegistryObject<ItemCustomLore>
			tritium_deuterium_cake = lore("tritium_deuterium_cake", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			bolt_spike = lore("bolt_spike", HbmTab.MATERIALS).transform(Presets.sprite()),
			thermo_unit_endo = lore("thermo_unit_endo", HbmTab.MATERIALS).transform(Presets.sprite()),
			thermo_unit_exo = lore("thermo_unit_exo", HbmTab.MATERIALS).transform(Presets.sprite()),
			magnetron = lore("magnetron", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/magnetron_alt")),
			pellet_charged = lore("pellet_charged", HbmTab.MATERIALS).transform(Presets.sprite("hbm:items/pellets_charged")),
			pellet_cluster = lore("pellet_cluster", HbmTab.MATERIALS).transform(Presets.sprite()),
			pellet_gas = lore("pellet_gas", HbmTab.MATERIALS).transform(Presets.sprite()),
			demon_core_closed = lore("demon_core_closed", HbmTab.BOMBS).transform(Presets.sprite());
	// coins
	public static final RegistryObject<ItemCustomLore>
			coin_maskman = lore("coin_maskman", HbmTab.CONSUMABLES, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			coin_creeper = lore("coin_creeper", HbmTab.CONSUMABLES, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			coin_radiation = lore("coin_radiation", HbmTab.CONSUMABLES, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			coin_worm = lore("coin_worm", HbmTab.CONSUMABLES, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			coin_ufo = lore("coin_ufo", HbmTab.CONSUMABLES, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite());
	/**
	 * These lore items vary their stack limits: 4 for ammo_dgk; 1 for the runes, upgrade_template,
	 * charge_railgun and crystal_energy; the default elsewhere. gem_volcanic and circuit_star also
	 * get UNCOMMON rarity through the properties operator.
	 */
	public static final RegistryObject<ItemCustomLore>
			// crafting
			plate_lead = lore("plate_lead", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_paa = lore("plate_paa", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_schrabidium = lore("plate_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			plate_euphemium = lore("plate_euphemium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_uranium = lore("crystal_uranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_thorium = lore("crystal_thorium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_plutonium = lore("crystal_plutonium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_lead = lore("crystal_lead", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_asbestos = lore("crystal_asbestos", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_schraranium = lore("crystal_schraranium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_schrabidium = lore("crystal_schrabidium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_phosphorus = lore("crystal_phosphorus", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_lithium = lore("crystal_lithium", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_trixite = lore("crystal_trixite", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_osmiridium = lore("crystal_osmiridium", HbmTab.MATERIALS).transform(Presets.sprite()),
			gem_tantalium = lore("gem_tantalium", HbmTab.MATERIALS).transform(Presets.sprite()),
			gem_volcanic = lore("gem_volcanic", HbmTab.MATERIALS, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			gem_sodalite = lore("gem_sodalite", HbmTab.MATERIALS).transform(Presets.sprite()),
			// others
			upgrade_template = lore("upgrade_template", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			circuit_star = lore("circuit_star", HbmTab.CONTROL, p -> p.rarity(Rarity.UNCOMMON)).transform(Presets.sprite()),
			coil_magnetized_tungsten = lore("coil_magnetized_tungsten", HbmTab.MATERIALS).transform(Presets.sprite()),
			ammo_dgk = lore("ammo_dgk", HbmTab.WEAPONS, p -> p.stacksTo(4)).transform(Presets.sprite()),
			charge_railgun = lore("charge_railgun", HbmTab.WEAPONS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			// runes
			rune_blank = lore("rune_blank", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			rune_isa = lore("rune_isa", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			rune_dagaz = lore("rune_dagaz", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			rune_hagalaz = lore("rune_hagalaz", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			rune_jera = lore("rune_jera", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			rune_thurisaz = lore("rune_thurisaz", HbmTab.MATERIALS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			crystal_energy = lore("crystal_energy", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite());
	// keys
	public static final RegistryObject<ItemCustomLore>
			key_red = lore("key_red", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			key_red_cracked = lore("key_red_cracked", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite()),
			pin = lore("pin", HbmTab.CONSUMABLES, p -> p.stacksTo(8)).transform(Presets.sprite()),
			mech_key = lore("mech_key", HbmTab.CONSUMABLES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			ams_muzzle = lore("ams_muzzle", HbmTab.CONTROL, p -> p.stacksTo(1)).transform(Presets.sprite());
	// balefire eggs
	public static final RegistryObject<ItemCustomLore>
			egg_balefire_shard = lore("egg_balefire_shard", HbmTab.BOMBS, p -> p.stacksTo(16)).transform(Presets.sprite()),
			egg_balefire = lore("egg_balefire", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			// custom bombs
			custom_tnt = lore("custom_tnt", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_nuke = lore("custom_nuke", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_hydro = lore("custom_hydro", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_amat = lore("custom_amat", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_dirty = lore("custom_dirty", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_schrab = lore("custom_schrab", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_sol = lore("custom_sol", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_euph = lore("custom_euph", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			custom_fall = lore("custom_fall", HbmTab.BOMBS, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_soyuz_lander = lore("missile_soyuz_lander", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite("hbm:items/soyuz_lander")),
			// Missile skins
			missile_skin_camo = lore("missile_skin_camo", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_desert = lore("missile_skin_desert", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_flames = lore("missile_skin_flames", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_manly_pink = lore("missile_skin_manly_pink", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_orange_insulation = lore("missile_skin_orange_insulation", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_sleek = lore("missile_skin_sleek", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_soviet_glory = lore("missile_skin_soviet_glory", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_soviet_stank = lore("missile_skin_soviet_stank", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			missile_skin_metal = lore("missile_skin_metal", HbmTab.MISSILES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			// special
			flame_pony = lore("flame_pony", HbmTab.MATERIALS).transform(Presets.sprite()),
			flame_conspiracy = lore("flame_conspiracy", HbmTab.MATERIALS).transform(Presets.sprite()),
			flame_politics = lore("flame_politics", HbmTab.MATERIALS).transform(Presets.sprite()),
			flame_opinion = lore("flame_opinion", HbmTab.MATERIALS).transform(Presets.sprite()),
			burnt_bark = lore("burnt_bark", HbmTab.CONSUMABLES).transform(Presets.sprite()),
			// secrets
			book_secret = lore("book_secret", HbmTab.CONTROL).transform(Presets.sprite());
	/**
	 * This is the last handle declaration before the static block. Every item declared up to here
	 * has made its REG call before the block-item loop starts, so block items follow all of them
	 * in registration order.
	 */
	public static final RegistryObject<ItemCustomLore>
			crystal_horn = lore("crystal_horn", HbmTab.MATERIALS).transform(Presets.sprite()),
			crystal_charred = lore("crystal_charred", HbmTab.MATERIALS).transform(Presets.sprite()),
			watch = lore("watch", HbmTab.CONSUMABLES, p -> p.stacksTo(1)).transform(Presets.sprite()),
			entanglement_kit = lore("entanglement_kit", HbmTab.MATERIALS).transform(Presets.sprite()),
			undefined = lore("undefined", HbmTab.MATERIALS).transform(Presets.sprite());

	// block items for every block entry
	static {
		// Reading ModBlocks.ALL starts ModBlocks' class initialization if it has not already run,
		// so its entries exist before the loop. The loop visits them in the order ALL yields them,
		// which is the order their block items are registered in.
		for (ModBlocks.BlockEntry e : ModBlocks.ALL) {
			// Registers one BlockItem per block entry into ITEMS through REG. The handle is kept
			// only in this local, so no field of this class refers to these block items.
			Registrar.Handle<BlockItem> bi = REG.blockItem(e.block());
			// An entry with a null tab still gets its block item; only the creative-tab filing is
			// skipped. Such a block item exists in the register but is placed in no tab by this
			// loop.
			if (e.tab() != null) {
				// Uses the tab the block entry itself declares, so a block item's placement is
				// decided where the block is defined, not here.
				bi.tab(e.tab());
			}
		}
	}

	// --- upper-case names ---
	// The names the machines, menus and blocks look items up by. Items of other registers are
	// resolved when asked for, so naming them here loads none of those registers early.

	/** Looks an item up by the constant of its family. */
	@FunctionalInterface
	public interface Variants<E> {
		/**
		 * The single abstract method, supplied by a lambda or method reference as in AMMO_ARTY and
		 * CANNED_CONSERVE. The default methods call it on every use and cache nothing, so each
		 * get, stack or is call repeats the lookup.
		 */
		Item item(E type);

		/**
		 * Same result as item(type); it exists so callers can use the get(type) spelling.
		 */
		default Item get(E type) { return item(type); }

		/**
		 * ItemStack(Item) makes a stack of one.
		 */
		default ItemStack stack(E type) { return new ItemStack(item(type)); }

		/**
		 * The count goes to the ItemStack constructor unchanged; this method does not compare it
		 * with the item's stack limit.
		 */
		default ItemStack stack(E type, int count) { return new ItemStack(item(type), count); }

		/**
		 * ItemStack.is(Item) compares the stack's item with the looked-up one. A stack holding any
		 * other member of the family, or an empty stack, gives false.
		 */
		default boolean is(ItemStack stack, E type) { return stack.is(item(type)); }
	}

	/** Tells the constant of a family a stack's item stands for, null for an item of no member. */
	@FunctionalInterface
	public interface TypeOf<E> {
		/**
		 * The implementations in this class return null when the stack's item is not of the
		 * family's class, so callers must check for null before using the constant.
		 */
		@Nullable E typeOf(ItemStack stack);
	}

	/**
	 * Double indirection: the outer supplier delays reading another class's static field until
	 * get() is called, and the inner get() then resolves that field's RegistryObject. Java starts
	 * a class's initialization on the first read of such a field. Keeping the read inside the
	 * lambda means creating these suppliers initializes none of the classes they name.
	 */
	private static Supplier<Item> of(Supplier<? extends RegistryObject<? extends Item>> item) {
		// Nothing is cached. Each get() re-reads the field and calls its get() again, so the
		// supplier returns whatever the RegistryObject resolves to at that call.
		return () -> item.get().get();
	}

	/**
	 * These aliases point at the same RegistryObject instances as the lower-case fields; they are
	 * not new registrations. The wildcard type lets one declaration mix Item fields with
	 * ItemCustomLore ones such as flame_pony and ingot_mox_fuel. They must stay below the fields
	 * they name, since Java rejects simple-name forward references in static initializers.
	 * CANISTER is the one alias whose name differs from its target, which is canister_empty.
	 */
	public static final RegistryObject<? extends Item>
			BATTERY_SPARK = battery_spark, BLADE_TITANIUM = blade_titanium, CANISTER = canister_empty,
			CAP_FRITZ = cap_fritz, CAP_KORL = cap_korl, CAP_NUKA = cap_nuka, CAP_QUANTUM = cap_quantum, CAP_RAD = cap_rad,
			CAP_SPARKLE = cap_sparkle, CATALYTIC_CONVERTER = catalytic_converter, CENTRIFUGE_ELEMENT = centrifuge_element,
			COIL_COPPER = coil_copper, COIL_TUNGSTEN = coil_tungsten, COIN_TOKEN = coin_token, FALLOUTITEM = falloutitem,
			FLAME_PONY = flame_pony, GEM_RAD = gem_rad, ICF_PELLET_EMPTY = icf_pellet_empty, INGOT_MOX_FUEL = ingot_mox_fuel,
			INGOT_PLUTONIUM_FUEL = ingot_plutonium_fuel, INGOT_URANIUM_FUEL = ingot_uranium_fuel, LAUNCH_CODE = launch_code,
			LAUNCH_KEY = launch_key, MOTOR = motor, NUGGET_MOX_FUEL = nugget_mox_fuel, NUGGET_PLUTONIUM_FUEL = nugget_plutonium_fuel,
			NUGGET_URANIUM_FUEL = nugget_uranium_fuel, PARTICLE_MUON = particle_muon, PHOTO_PANEL = photo_panel,
			PISTON_SELENIUM = piston_selenium, POWDER_YELLOWCAKE = powder_yellowcake, RING_STARMETAL = ring_starmetal,
			SCRAP_NUCLEAR = scrap_nuclear, THRUSTER_LARGE = thruster_large, THRUSTER_MEDIUM = thruster_medium,
			THRUSTER_SMALL = thruster_small, WARHEAD_BUSTER_LARGE = warhead_buster_large, WARHEAD_BUSTER_MEDIUM = warhead_buster_medium,
			WARHEAD_BUSTER_SMALL = warhead_buster_small, WARHEAD_CLUSTER_LARGE = warhead_cluster_large,
			WARHEAD_CLUSTER_MEDIUM = warhead_cluster_medium, WARHEAD_CLUSTER_SMALL = warhead_cluster_small,
			WARHEAD_GENERIC_LARGE = warhead_generic_large, WARHEAD_GENERIC_MEDIUM = warhead_generic_medium,
			WARHEAD_GENERIC_SMALL = warhead_generic_small, WARHEAD_INCENDIARY_LARGE = warhead_incendiary_large,
			WARHEAD_INCENDIARY_MEDIUM = warhead_incendiary_medium, WARHEAD_INCENDIARY_SMALL = warhead_incendiary_small,
			WARHEAD_MIRV = warhead_mirv, WARHEAD_NUCLEAR = warhead_nuclear, WARHEAD_VOLCANO = warhead_volcano;

	/**
	 * Each entry wraps a field of another class in of(), so that class is first touched when get()
	 * is called rather than when ModItems initializes. Callers receive the Item itself, not a
	 * holder. MYSTERY_SHOVEL reads mysteryshovel, DRONE_LINKER reads a field of ModDroneContent
	 * named through its full package, and BEDROCK_ORE_BASE reads ModOreBlocks.
	 */
	public static final Supplier<Item>
			AMMO_CONTAINER = of(() -> ModGunSupportItems.ammo_container),
			BATTERY_CREATIVE = of(() -> ModEntityItems.battery_creative),
			BEDROCK_ORE_BASE = of(() -> ModOreBlocks.bedrock_ore_base),
			BOAT_RUBBER = of(() -> ModEntityItems.boat_rubber),
			BOTTLE_RAD = of(() -> ModConsumableTailItems.bottle_rad),
			BOTTLE_SPARKLE = of(() -> ModConsumableTailItems.bottle_sparkle),
			CAN_BEPIS = of(() -> ModConsumableTailItems.can_bepis),
			CAN_BREEN = of(() -> ModConsumableTailItems.can_breen),
			CAN_CREATURE = of(() -> ModConsumableTailItems.can_creature),
			CAN_LUNA = of(() -> ModConsumableTailItems.can_luna),
			CAN_MRSUGAR = of(() -> ModConsumableTailItems.can_mrsugar),
			CAN_OVERCHARGE = of(() -> ModConsumableTailItems.can_overcharge),
			CAN_REDBOMB = of(() -> ModConsumableTailItems.can_redbomb),
			CAN_SMART = of(() -> ModConsumableTailItems.can_smart),
			CHERNOBYLSIGN = of(() -> ModMeleeKitItems.chernobylsign),
			CMB_HOE = of(() -> ModAbilityToolItems.cmb_hoe),
			COBALT_SWORD = of(() -> ModAbilityToolItems.cobalt_sword),
			CROWBAR = of(() -> ModToolItems.crowbar),
			DEFUSER_GOLD = of(() -> ModExplosivesItems.defuser_gold),
			DRONE_LINKER = of(() -> com.selnera.blocks.ModDroneContent.DRONE_LINKER),
			FLUID_BARREL_INFINITE = of(() -> ModFluidNetItems.fluid_barrel_infinite),
			GUN_AUTOSHOTGUN_SEXY = of(() -> ModGunItems.gun_autoshotgun_sexy),
			GUN_DOUBLE_BARREL_SACRED_DRAGON = of(() -> ModGunItems.gun_double_barrel_sacred_dragon),
			GUN_FLAREGUN = of(() -> ModGunItems.gun_flaregun),
			GUN_G3_ZEBRA = of(() -> ModGunItems.gun_g3_zebra),
			GUN_GREASEGUN = of(() -> ModGunItems.gun_greasegun),
			GUN_HEAVY_REVOLVER = of(() -> ModGunItems.gun_heavy_revolver),
			GUN_HEAVY_REVOLVER_LILMAC = of(() -> ModGunItems.gun_heavy_revolver_lilmac),
			GUN_LIBERATOR = of(() -> ModGunItems.gun_liberator),
			GUN_LIGHT_REVOLVER = of(() -> ModGunItems.gun_light_revolver),
			GUN_MARESLEG = of(() -> ModGunItems.gun_maresleg),
			GUN_MARESLEG_BROKEN = of(() -> ModGunItems.gun_maresleg_broken),
			GUN_MINIGUN_LACUNAE = of(() -> ModGunItems.gun_minigun_lacunae),
			GUN_PANZERSCHRECK = of(() -> ModGunItems.gun_panzerschreck),
			METEORITE_SWORD_ALLOYED = of(() -> ModAbilityToolItems.meteorite_sword_alloyed),
			METEORITE_SWORD_IRRADIATED = of(() -> ModAbilityToolItems.meteorite_sword_irradiated),
			METEORITE_SWORD_MACHINED = of(() -> ModAbilityToolItems.meteorite_sword_machined),
			METEORITE_SWORD_TREATED = of(() -> ModAbilityToolItems.meteorite_sword_treated),
			METEOR_CHARM = of(() -> ModArmorModItems.meteor_charm),
			MISSILE_BURST = of(() -> ModMissileItems.missile_burst),
			MISSILE_BUSTER = of(() -> ModMissileItems.missile_buster),
			MISSILE_BUSTER_STRONG = of(() -> ModMissileItems.missile_buster_strong),
			MISSILE_CLUSTER = of(() -> ModMissileItems.missile_cluster),
			MISSILE_CLUSTER_STRONG = of(() -> ModMissileItems.missile_cluster_strong),
			MISSILE_DECOY = of(() -> ModMissileItems.missile_decoy),
			MISSILE_DOOMSDAY = of(() -> ModMissileItems.missile_doomsday),
			MISSILE_DOOMSDAY_RUSTED = of(() -> ModMissileItems.missile_doomsday_rusted),
			MISSILE_DRILL = of(() -> ModMissileItems.missile_drill),
			MISSILE_EMP_STRONG = of(() -> ModMissileItems.missile_emp_strong),
			MISSILE_GENERIC = of(() -> ModMissileItems.missile_generic),
			MISSILE_INCENDIARY = of(() -> ModMissileItems.missile_incendiary),
			MISSILE_INCENDIARY_STRONG = of(() -> ModMissileItems.missile_incendiary_strong),
			MISSILE_INFERNO = of(() -> ModMissileItems.missile_inferno),
			MISSILE_NUCLEAR = of(() -> ModMissileItems.missile_nuclear),
			MISSILE_NUCLEAR_CLUSTER = of(() -> ModMissileItems.missile_nuclear_cluster),
			MISSILE_RAIN = of(() -> ModMissileItems.missile_rain),
			MISSILE_SHUTTLE = of(() -> ModMissileItems.missile_shuttle),
			MISSILE_STEALTH = of(() -> ModMissileItems.missile_stealth),
			MISSILE_STRONG = of(() -> ModMissileItems.missile_strong),
			MISSILE_VOLCANO = of(() -> ModMissileItems.missile_volcano),
			MYSTERY_SHOVEL = of(() -> ModMeleeKitItems.mysteryshovel),
			PELLET_RTG = of(() -> ModRtgContent.PELLET_RTG),
			PELLET_RTG_WEAK = of(() -> ModRtgContent.PELLET_RTG_WEAK),
			PROTECTION_CHARM = of(() -> ModArmorModItems.protection_charm),
			PUDDING = of(() -> ModFoodItems.pudding),
			ROCKET_FUEL = of(() -> ModFuelItems.rocket_fuel),
			SYRINGE_ANTIDOTE = of(() -> ModMedicineItems.syringe_antidote),
			SYRINGE_METAL_STIMPAK = of(() -> ModMedicineItems.syringe_metal_stimpak),
			SYRINGE_METAL_SUPER = of(() -> ModMedicineItems.syringe_metal_super),
			TURRET_CHIP = of(() -> ModMachineItems.turret_chip);

	/**
	 * Delegates to ModAmmoItems.ammo_arty, keyed by the shell-type constant. That field is read
	 * inside the lambda, so ModAmmoItems is initialized on the first lookup, not while this field
	 * is assigned.
	 */
	public static final Variants<ItemAmmoArty.ArtilleryShellType> AMMO_ARTY = type -> ModAmmoItems.ammo_arty.get(type);
	/**
	 * Looks standard ammo up by the constant's name() string, so the key is the exact spelling of
	 * the GunFactory.EnumAmmo constant. Renaming a constant changes the key, and ModAmmoItems then
	 * has to answer to the new spelling. The trailing get() turns the returned holder into the
	 * Item.
	 */
	public static final Variants<GunFactory.EnumAmmo> AMMO_STANDARD = type -> ModAmmoItems.standardAmmo(type.name()).get();
	/**
	 * Same name-based lookup as AMMO_STANDARD, but through secretAmmo and the EnumAmmoSecret
	 * constants.
	 */
	public static final Variants<GunFactory.EnumAmmoSecret> AMMO_SECRET = type -> ModAmmoItems.secretAmmo(type.name()).get();
	/**
	 * ModFinalConsumableItems.canned takes the food-type constant and returns the Item directly,
	 * so it fits Variants.item as a method reference with no extra get().
	 */
	public static final Variants<ItemConserve.EnumFoodType> CANNED_CONSERVE = ModFinalConsumableItems::canned;
	/**
	 * Same pattern as CANNED_CONSERVE, with ModIngredientItems.ash and the ash-type constants from
	 * ItemEnums.
	 */
	public static final Variants<ItemEnums.EnumAshType> POWDER_ASH = ModIngredientItems::ash;
	/**
	 * Indexed by ordinal(): the constant at position n of BookType reads element n of book_guide,
	 * so the enum order and the order of book_guide entries have to match. Inserting a constant in
	 * the middle of BookType moves every later constant onto its neighbour's book. A constant
	 * whose position lies past the last element of book_guide has no entry to read.
	 */
	public static final Variants<ItemGuideBook.BookType> GUIDE_BOOK = type -> ModUtilityToolItems.book_guide.get(type.ordinal()).get();

	/**
	 * Pattern-matching instanceof binds the item as dye and reads its dye field. Any other item,
	 * including the one behind an empty stack, yields null; subclasses of ItemChemicalDye match as
	 * well.
	 */
	public static final TypeOf<ItemChemicalDye.EnumChemDye> CHEMICAL_DYE =
			stack -> stack.getItem() instanceof ItemChemicalDye dye ? dye.dye : null;
	/**
	 * The same check for crayons. An ItemCrayon carries a constant of the same EnumChemDye type,
	 * so the constants returned by CRAYON and CHEMICAL_DYE can be compared directly.
	 */
	public static final TypeOf<ItemChemicalDye.EnumChemDye> CRAYON =
			stack -> stack.getItem() instanceof ItemCrayon crayon ? crayon.dye : null;
	/**
	 * Delegates to the typeOf method of ModEntityItems.drone, whose field is read at call time.
	 * Whatever that method returns for a stack that is not a drone is passed straight through.
	 */
	public static final TypeOf<ItemDrone.EnumDroneType> DRONE = stack -> ModEntityItems.drone.typeOf(stack);

	/**
	 * Unlike the suppliers above, these initializers call asFamily while ModItems itself
	 * initializes, so ModStorageDrumItems is initialized no later than this point. The class
	 * argument ties each family to LongWasteClass, its first type parameter. The four fields cover
	 * the plain, tiny, depleted and depleted-tiny drums.
	 */
	public static final ItemFamily<ItemWasteStorage.LongWasteClass, ItemWasteStorage>
			NUCLEAR_WASTE_LONG = ModStorageDrumItems.nuclear_waste_long.asFamily(ItemWasteStorage.LongWasteClass.class),
			NUCLEAR_WASTE_LONG_TINY = ModStorageDrumItems.nuclear_waste_long_tiny.asFamily(ItemWasteStorage.LongWasteClass.class),
			NUCLEAR_WASTE_LONG_DEPLETED = ModStorageDrumItems.nuclear_waste_long_depleted.asFamily(ItemWasteStorage.LongWasteClass.class),
			NUCLEAR_WASTE_LONG_DEPLETED_TINY = ModStorageDrumItems.nuclear_waste_long_depleted_tiny.asFamily(ItemWasteStorage.LongWasteClass.class);
	/**
	 * These mirror the long-waste families field for field, keyed by ShortWasteClass instead, and
	 * are likewise created during ModItems' own initialization.
	 */
	public static final ItemFamily<ItemWasteStorage.ShortWasteClass, ItemWasteStorage>
			NUCLEAR_WASTE_SHORT = ModStorageDrumItems.nuclear_waste_short.asFamily(ItemWasteStorage.ShortWasteClass.class),
			NUCLEAR_WASTE_SHORT_TINY = ModStorageDrumItems.nuclear_waste_short_tiny.asFamily(ItemWasteStorage.ShortWasteClass.class),
			NUCLEAR_WASTE_SHORT_DEPLETED = ModStorageDrumItems.nuclear_waste_short_depleted.asFamily(ItemWasteStorage.ShortWasteClass.class),
			NUCLEAR_WASTE_SHORT_DEPLETED_TINY = ModStorageDrumItems.nuclear_waste_short_depleted_tiny.asFamily(ItemWasteStorage.ShortWasteClass.class);

	/** The plate of the given material. */
	public static Item plate(Material material) {
		// Delegates to MaterialShapeRoster with the PLATE shape. The roster maps a
		// shape-and-material pair to an Item, so ingot and nugget read the same table with another
		// shape. What happens for a pair with no item is decided by require, not here.
		return MaterialShapeRoster.require(MaterialShape.PLATE, material);
	}

	/** The ingot of the given material. */
	public static Item ingot(Material material) {
		// Same roster lookup as plate, with the INGOT shape.
		return MaterialShapeRoster.require(MaterialShape.INGOT, material);
	}

	/** The nugget of the given material. */
	public static Item nugget(Material material) {
		// Same roster lookup as plate, with the NUGGET shape.
		return MaterialShapeRoster.require(MaterialShape.NUGGET, material);
	}

	/** The battery pack of the given tier. */
	public static Item batteryPack(ItemBatteryPack.EnumBatteryPack type) {
		// PACKS is looked up with the tier constant and the holder it returns is resolved with
		// get(). The field is read in the method body, so ModBatteryItems is initialized on the
		// first call, not when ModItems loads.
		return ModBatteryItems.PACKS.get(type).get();
	}

	/** Force class load of ModBlocks and mod item entries so registration callbacks run. */
	public static void init() {
	}
}
