/*
 * Declares and registers, under the "hbm" namespace, the melee weapons, tooling items, starter
 * kits, custom kit, toolbox, loot crates and catalogs, along with five weapon sounds, two
 * item-contents data components and several tool tiers. Every item goes through reg, which builds
 * it through the shared Reg helper from a factory and a properties operator, applies a model
 * preset, records its id in IDS and adds it to a creative tab unless the tab is null; special,
 * kit, held and sword are thin wrappers that fix some of those arguments. Registration is a side
 * effect of static field initialization, so textual order matters: any static field a later
 * initializer reads must be declared above it. The static block then binds four tool types to
 * their items, and init sets up the menus, the catalog packet and the declarations.
 */
package com.selnera.items;

import com.selnera.api.block.IToolable;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.ModMeleeKitMenus;
import com.selnera.items.special.ItemBook;
import com.selnera.items.special.ItemKitCustom;
import com.selnera.items.special.ItemLootCrate;
import com.selnera.items.special.ItemStarterKit;
import com.selnera.items.tool.BigSword;
import com.selnera.items.tool.ItemAcetyleneTorch;
import com.selnera.items.tool.ItemCatalog;
import com.selnera.items.tool.ItemDiscord;
import com.selnera.items.tool.ItemMS;
import com.selnera.items.tool.ItemToolBox;
import com.selnera.items.tool.ItemTooling;
import com.selnera.items.tool.ItemToolingWeapon;
import com.selnera.items.tool.ItemWrench;
import com.selnera.items.tool.ModSword;
import com.selnera.items.tool.WeaponSpecial;
import com.selnera.items.weapon.ItemGrenadeFishing;
import com.selnera.items.weapon.WeaponizedCell;
import com.selnera.packet.ItemBobmazonPayload;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.data.ItemContents;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Tints;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.ItemTag;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ToolTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Declarative definitions of the melee weapons, tools, kits, toolbox, loot
 * crates and catalogs, together with their sounds, components and tool tiers.
 */
public final class ModMeleeKitItems {

	/**
	 * Private constructor: the class holds only static registrations and is never instantiated.
	 */
	private ModMeleeKitItems() {
	}

	/**
	 * Item register for the "hbm" namespace; it is handed to REG, so every reg call below lands
	 * here.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	public static final DeferredRegister<SoundEvent> SOUNDS =
		DeferredRegister.createSounds("hbm");

	/**
	 * Shared helper bound to both registers. It is declared above the sound and item fields, so it
	 * is already assigned when their initializers call it; moved below them, it would still be
	 * null there.
	 */
	private static final Reg REG = Reg.of(ITEMS, SOUNDS);

	/**
	 * Wrapper so each sound field reads as one call; REG.sound adds the id to the SOUNDS register.
	 */
	private static RegistryObject<SoundEvent> sound(String id) {
		return REG.sound(id);
	}

	// ---- sounds ----
	public static final RegistryObject<SoundEvent> BONK = sound("weapon.bonk");
	public static final RegistryObject<SoundEvent> STOP = sound("weapon.stop");
	public static final RegistryObject<SoundEvent> BANG = sound("weapon.bang");
	public static final RegistryObject<SoundEvent> SLICE = sound("weapon.slice");
	public static final RegistryObject<SoundEvent> KAPENG = sound("weapon.kapeng");

	// ====================================================================
	// components
	// ====================================================================

	public static final GolemComponent<ItemContents> KIT_CONTENTS =
		GolemComponent.of("hbm", "kit_contents", () -> ItemContents.CODEC);

	/**
	 * A separate component from KIT_CONTENTS even though both use ItemContents.CODEC. The two are
	 * keyed "toolbox" and "kit_contents", so the same contents type is stored under different ids.
	 */
	public static final GolemComponent<ItemContents> TOOLBOX =
		GolemComponent.of("hbm", "toolbox", () -> ItemContents.CODEC);

	// ====================================================================
	// tool materials
	// ====================================================================

	public static final ToolTier EMERALD = ToolTier.of(3, 1561, 8.0F, 3.0F, 10,
		() -> TagKey.create(Registries.ITEM, Ids.of("hbm", "repairs/diamond")));

	/**
	 * Repaired by any plank through vanilla ItemTags.PLANKS; wood_gavel is the only item here
	 * using this tier.
	 */
	public static final ToolTier WOOD = ToolTier.of(0, 59, 2.0F, 0.0F, 15,
		() -> ItemTags.PLANKS);

	/**
	 * Used only by schrabidium_hammer. Like EMERALD, its repair tag is built inside a supplier, so
	 * the TagKey is created only when the supplier is called.
	 */
	public static final ToolTier tMatHammmer = ToolTier.of(3, 0, 50.0F, 1_000_000_000.0F, 200,
		() -> TagKey.create(Registries.ITEM, Ids.of("hbm", "repairs/block_schrabidium")));

	/**
	 * Built with the constructor rather than ToolTier.of, with null as the last argument, the
	 * position where the ToolTier.of tiers pass a repair-tag supplier. Both shimmer_sledge and
	 * shimmer_axe use it.
	 */
	public static final ToolTier enumToolMaterialSledge =
		new ToolTier(1, 0, 25.0F, 26.0F, 200, null);

	/** weapon_pipe_lead's lead-pipe tier. */
	public static final ToolTier enumToolMaterialPipeLead =
		new ToolTier(1, 250, 1.5F, 3.0F, 25, null);

	// ====================================================================
	// registration helper
	// ====================================================================

	public static final List<String> IDS = new ArrayList<>();

	/**
	 * Central path for every item field. It builds the item through REG.item with the factory and
	 * the properties operator, applies the model preset with transform, and returns the
	 * RegistryObject for the caller's static field.
	 */
	private static <I extends Item> RegistryObject<I> reg(String id, HbmTab tab,
			Function<Item.Properties, I> factory,
			UnaryOperator<Item.Properties> properties, Preset model) {
		RegistryObject<I> ro =
			REG.item(id, factory, properties).transform(model);
		// IDS gets one entry per reg call in declaration order, so it lists item ids in the order
		// the fields appear. IDS is declared above the first item field; otherwise it would still
		// be null here and the first call would throw NullPointerException.
		IDS.add(id);
		// A null tab registers the item without listing it in any creative tab. mysteryshovel,
		// book_of_, euphemium_kit, kit_custom and bobmazon_hidden take this path.
		if (tab != null) {
			ModTabs.addTo(tab, ro);
		}
		return ro;
	}

	/** A WeaponSpecial with a fixed kind and rarity. */
	private static RegistryObject<WeaponSpecial> special(String id, ToolTier tier,
			WeaponSpecial.Kind kind, HbmTab tab, Rarity rarity, Preset model) {
		// Every special weapon stacks to 1, and rarity is set only when it is not COMMON. For
		// example, memespoon (COMMON) gets just stacksTo(1), while shimmer_sledge (EPIC) gets
		// stacksTo(1).rarity(EPIC). The factory lambda captures the tier and kind and passes them
		// to WeaponSpecial when the register constructs the item.
		return reg(id, tab,
			p -> new WeaponSpecial(p, tier, kind),
			p -> rarity == Rarity.COMMON ? p.stacksTo(1) : p.stacksTo(1).rarity(rarity),
			model);
	}

	/** 3D held model with its full3d sprite and custom renderer. */
	private static Preset held(String sprite, String renderer) {
		// Given the holder h, the preset uses h.path() as the model name and passes the sprite,
		// the renderer and the fixed "weapon_full3d" argument. For example, shimmer_sledge passes
		// sprite "shimmer_sledge_original" and renderer "shim", so the sprite name need not match
		// the item id.
		return h -> ItemRendererDeclarations.heldModel(h.path(), sprite, renderer, "weapon_full3d");
	}

	/** Adds the melee kit sword tag on top of the given model preset. */
	private static Preset sword(Preset model) {
		// Chains the tag onto the preset with and, so the wrapped model still applies. The melee
		// weapons and wrench use it; wrench_archineer, the other tooling items and the remaining
		// items do not, so they stay out of the "hbm:melee_kit_swords" tag.
		return model.and(h -> h.tag(ItemTag.of("hbm:melee_kit_swords")));
	}

	// ====================================================================
	// sprite models
	// ====================================================================

	/** kit_custom: the layered sprite with custom-model-data tints. */
	private static final Preset KIT_CUSTOM_MODEL =
		Presets.sprite("hbm:items/kit", "hbm:items/kit_1", "hbm:items/kit_2")
			.tints(Tints.constant(-1), Tints.customModelData(0, 0),
				Tints.customModelData(1, 0));

	/** toolbox: the closed + open sprite group, selected on the model_state. */
	private static final Preset TOOLBOX_MODEL = h -> h.icon(d ->
		d.models(Models.group()
			.and("", Models.generated("hbm:items/kit_toolbox"))
			.and("_open", Models.generated("hbm:items/kit_toolbox", "hbm:items/kit_toolbox_empty")))
			.selects("hbm:model_state"));

	// ====================================================================
	// melee items
	// ====================================================================

	private static final HbmTab C = HbmTab.CONSUMABLES;

	/**
	 * C is declared just above, so it is assigned before this first item initializer reads it.
	 * big_sword calls reg directly because BigSword is not a WeaponSpecial and needs no kind.
	 */
	public static final RegistryObject<BigSword> big_sword = reg("big_sword", C,
		p -> new BigSword(p, EMERALD), p -> p.stacksTo(1),
		sword(held("big_sword", "big_sword")));

	public static final RegistryObject<WeaponSpecial> schrabidium_hammer = special(
		"schrabidium_hammer", tMatHammmer, WeaponSpecial.Kind.SCHRABIDIUM_HAMMER, C,
		Rarity.RARE, sword(Presets.handheld()));

	public static final RegistryObject<WeaponSpecial> shimmer_sledge = special(
		"shimmer_sledge", enumToolMaterialSledge, WeaponSpecial.Kind.SHIMMER_SLEDGE, C,
		Rarity.EPIC, sword(held("shimmer_sledge_original", "shim")));

	public static final RegistryObject<WeaponSpecial> shimmer_axe = special(
		"shimmer_axe", enumToolMaterialSledge, WeaponSpecial.Kind.SHIMMER_AXE, C,
		Rarity.EPIC, sword(held("shimmer_axe", "shim")));

	/**
	 * wrench_flipped and several items below read tiers from ModAbilityToolItems. Reading one of
	 * its static fields here initializes that class first if it has not run yet.
	 */
	public static final RegistryObject<WeaponSpecial> wrench_flipped = special(
		"wrench_flipped", ModAbilityToolItems.tMatElec, WeaponSpecial.Kind.WRENCH_FLIPPED, C,
		Rarity.COMMON, sword(Presets.handheld()));

	public static final RegistryObject<WeaponSpecial> memespoon = special(
		"memespoon", ModAbilityToolItems.tMatSteel, WeaponSpecial.Kind.MEMESPOON, C,
		Rarity.COMMON, sword(Presets.handheld()));

	public static final RegistryObject<WeaponSpecial> wood_gavel = special(
		"wood_gavel", WOOD, WeaponSpecial.Kind.WOOD_GAVEL, C,
		Rarity.COMMON, sword(held("wood_gavel", "gavel")));

	public static final RegistryObject<WeaponSpecial> lead_gavel = special(
		"lead_gavel", ModAbilityToolItems.tMatSteel, WeaponSpecial.Kind.LEAD_GAVEL, C,
		Rarity.COMMON, sword(held("lead_gavel", "gavel")));

	public static final RegistryObject<WeaponSpecial> diamond_gavel = special(
		"diamond_gavel", EMERALD, WeaponSpecial.Kind.DIAMOND_GAVEL, C,
		Rarity.COMMON, sword(held("diamond_gavel", "gavel")));

	/**
	 * ModSword receives the tier plus trailing strings. weapon_pipe_lead passes one string and
	 * reer_graar passes two, so the constructor must accept a variable count.
	 */
	public static final RegistryObject<ModSword> weapon_pipe_lead = reg("weapon_pipe_lead", C,
		p -> new ModSword(p, enumToolMaterialPipeLead,
			"I'm going to attempt a manual override on this wall."),
		p -> p.stacksTo(1), sword(Presets.handheld()));

	/**
	 * The explicit texture in Presets.handheld lets the texture name differ from the item id, as
	 * it does for wrench_archineer and mysteryshovel.
	 */
	public static final RegistryObject<ModSword> reer_graar = reg("reer_graar", C,
		p -> new ModSword(p, ModAbilityToolItems.tMatTitan,
			"Call now!", "555-10-3728-ZX7-INFINITE"),
		p -> p.stacksTo(1), sword(Presets.handheld("hbm:items/reer_graar_hd")));

	public static final RegistryObject<WeaponSpecial> stopsign = special(
		"stopsign", ModAbilityToolItems.tMatAlloy, WeaponSpecial.Kind.STOPSIGN, C,
		Rarity.COMMON, sword(held("stopsign", "shim")));

	public static final RegistryObject<WeaponSpecial> sopsign = special(
		"sopsign", ModAbilityToolItems.tMatAlloy, WeaponSpecial.Kind.SOPSIGN, C,
		Rarity.COMMON, sword(held("sopsign", "shim")));

	public static final RegistryObject<WeaponSpecial> chernobylsign = special(
		"chernobylsign", ModAbilityToolItems.tMatAlloy, WeaponSpecial.Kind.CHERNOBYLSIGN, C,
		Rarity.COMMON, sword(held("chernobylsign", "shim")));

	/**
	 * The only special weapon listed under WEAPONS; every other special above uses C.
	 */
	public static final RegistryObject<WeaponSpecial> ullapool_caber = special(
		"ullapool_caber", ModAbilityToolItems.tMatSteel, WeaponSpecial.Kind.ULLAPOOL_CABER, HbmTab.WEAPONS,
		Rarity.UNCOMMON, sword(Presets.handheld()));

	// ====================================================================
	// tools with mechanics
	// ====================================================================

	public static final RegistryObject<ItemWrench> wrench = reg("wrench", HbmTab.MATERIALS,
		p -> new ItemWrench(p, ModAbilityToolItems.tMatSteel), p -> p.stacksTo(1),
		sword(Presets.handheld()));

	/**
	 * Unlike the other tooling items, this one adds durability(1000) on top of stacksTo(1) and
	 * passes 12.0F to ItemToolingWeapon alongside its tool type.
	 */
	public static final RegistryObject<ItemToolingWeapon> wrench_archineer = reg(
		"wrench_archineer", HbmTab.CONTROL,
		p -> new ItemToolingWeapon(p, IToolable.ToolType.WRENCH, 12.0F),
		p -> p.stacksTo(1).durability(1000),
		Presets.handheld("hbm:items/wrench_archineer_hd"));

	/**
	 * Each tooling item's ToolType is given here and again to register in the static block; the
	 * two must name the same type for each item.
	 */
	public static final RegistryObject<ItemTooling> screwdriver_desh = reg(
		"screwdriver_desh", HbmTab.CONTROL,
		p -> new ItemTooling(p, IToolable.ToolType.SCREWDRIVER), p -> p.stacksTo(1),
		Presets.handheld());

	public static final RegistryObject<ItemTooling> hand_drill_desh = reg(
		"hand_drill_desh", HbmTab.CONTROL,
		p -> new ItemTooling(p, IToolable.ToolType.HAND_DRILL), p -> p.stacksTo(1),
		Presets.handheld());

	public static final RegistryObject<ItemAcetyleneTorch> acetylene_torch = reg(
		"acetylene_torch", HbmTab.CONTROL, ItemAcetyleneTorch::new, p -> p.stacksTo(1),
		Presets.handheld());

	public static final RegistryObject<WeaponizedCell> weaponized_starblaster_cell = reg(
		"weaponized_starblaster_cell", HbmTab.WEAPONS, WeaponizedCell::new, p -> p.stacksTo(1),
		Presets.sprite("hbm:items/gun_b92_ammo_weaponized"));

	public static final RegistryObject<ItemDiscord> rod_of_discord = reg("rod_of_discord", C,
		ItemDiscord::new, p -> p.stacksTo(1), Presets.handheld());

	public static final RegistryObject<ItemMS> mysteryshovel = reg("mysteryshovel", null,
		ItemMS::new, p -> p.stacksTo(1),
		Presets.handheld("hbm:items/cursed_shovel"));

	// ====================================================================
	// trolls
	// ====================================================================

	public static final RegistryObject<ItemGrenadeFishing> stick_dynamite_fishing = reg(
		"stick_dynamite_fishing", HbmTab.WEAPONS, p -> new ItemGrenadeFishing(p, 3),
		p -> p.stacksTo(16), Presets.sprite());

	public static final RegistryObject<ItemBook> book_of_ = reg("book_of_", null,
		ItemBook::new, p -> p.stacksTo(1), Presets.sprite());

	// ====================================================================
	// kits
	// ====================================================================

	public static final RegistryObject<ItemStarterKit> stealth_boy = kit("stealth_boy",
		ItemStarterKit.Kind.STEALTH_BOY, C, false, Presets.sprite());

	/**
	 * All kits except stealth_boy pass true for single. kit is a static method, so these
	 * initializers can call it even though it is declared further down; only static fields need to
	 * be declared before they are read.
	 */
	public static final RegistryObject<ItemStarterKit> nuke_starter_kit = kit(
		"nuke_starter_kit", ItemStarterKit.Kind.NUKE_STARTER, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> nuke_advanced_kit = kit(
		"nuke_advanced_kit", ItemStarterKit.Kind.NUKE_ADVANCED, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> nuke_commercially_kit = kit(
		"nuke_commercially_kit", ItemStarterKit.Kind.NUKE_COMMERCIALLY, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> nuke_electric_kit = kit(
		"nuke_electric_kit", ItemStarterKit.Kind.NUKE_ELECTRIC, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> gadget_kit = kit("gadget_kit",
		ItemStarterKit.Kind.GADGET, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> boy_kit = kit("boy_kit",
		ItemStarterKit.Kind.BOY, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> man_kit = kit("man_kit",
		ItemStarterKit.Kind.MAN, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> mike_kit = kit("mike_kit",
		ItemStarterKit.Kind.MIKE, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> tsar_kit = kit("tsar_kit",
		ItemStarterKit.Kind.TSAR, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> multi_kit = kit("multi_kit",
		ItemStarterKit.Kind.MULTI, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> custom_kit = kit("custom_kit",
		ItemStarterKit.Kind.CUSTOM, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> fleija_kit = kit("fleija_kit",
		ItemStarterKit.Kind.FLEIJA, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> prototype_kit = kit("prototype_kit",
		ItemStarterKit.Kind.PROTOTYPE, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> missile_kit = kit("missile_kit",
		ItemStarterKit.Kind.MISSILE, HbmTab.MISSILES, true, Presets.sprite());

	/**
	 * Listed in no tab and textured from "hbm:items/code" instead of a sprite named after the id.
	 */
	public static final RegistryObject<ItemStarterKit> euphemium_kit = kit("euphemium_kit",
		ItemStarterKit.Kind.EUPHEMIUM, null, true,
		Presets.sprite("hbm:items/code"));

	public static final RegistryObject<ItemStarterKit> solinium_kit = kit("solinium_kit",
		ItemStarterKit.Kind.SOLINIUM, HbmTab.BOMBS, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> hazmat_kit = kit("hazmat_kit",
		ItemStarterKit.Kind.HAZMAT, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> hazmat_red_kit = kit(
		"hazmat_red_kit", ItemStarterKit.Kind.HAZMAT_RED, C, true, Presets.sprite());

	public static final RegistryObject<ItemStarterKit> hazmat_grey_kit = kit(
		"hazmat_grey_kit", ItemStarterKit.Kind.HAZMAT_GREY, C, true, Presets.sprite());

	/**
	 * Reads KIT_CUSTOM_MODEL, which is declared above. If it were declared below this field, it
	 * would still be null when this initializer runs.
	 */
	public static final RegistryObject<ItemKitCustom> kit_custom = reg("kit_custom", null,
		ItemKitCustom::new, p -> p.stacksTo(1), KIT_CUSTOM_MODEL);

	/**
	 * TOOLBOX_MODEL switches between the closed sprite and the "_open" two-layer variant according
	 * to the "hbm:model_state" property.
	 */
	public static final RegistryObject<ItemToolBox> toolbox = reg("toolbox", C, ItemToolBox::new,
		p -> p.stacksTo(1), TOOLBOX_MODEL);

	/**
	 * single=false leaves the properties untouched, so stealth_boy keeps the default stack size
	 * while every other kit stacks to 1.
	 */
	private static RegistryObject<ItemStarterKit> kit(String id, ItemStarterKit.Kind kind,
			HbmTab tab, boolean single, Preset model) {
		return reg(id, tab, p -> new ItemStarterKit(p, kind),
			p -> single ? p.stacksTo(1) : p, model);
	}

	// ====================================================================
	// loot crates / catalogs
	// ====================================================================

	public static final RegistryObject<ItemLootCrate> loot_10 = reg("loot_10", HbmTab.MISSILES,
		p -> new ItemLootCrate(p, ItemLootCrate.Pool.SIZE_10), p -> p.stacksTo(1), Presets.sprite());

	/**
	 * The three crates differ only in their ItemLootCrate.Pool, and all are listed under MISSILES.
	 */
	public static final RegistryObject<ItemLootCrate> loot_15 = reg("loot_15", HbmTab.MISSILES,
		p -> new ItemLootCrate(p, ItemLootCrate.Pool.SIZE_15), p -> p.stacksTo(1), Presets.sprite());

	public static final RegistryObject<ItemLootCrate> loot_misc = reg("loot_misc", HbmTab.MISSILES,
		p -> new ItemLootCrate(p, ItemLootCrate.Pool.MISC), p -> p.stacksTo(1), Presets.sprite());

	public static final RegistryObject<ItemCatalog> bobmazon = reg("bobmazon", C,
		p -> new ItemCatalog(p, false), p -> p.stacksTo(1), Presets.sprite());

	/**
	 * Passes true to ItemCatalog where bobmazon passes false. It also has no tab and uses its own
	 * "bobmazon_special" sprite.
	 */
	public static final RegistryObject<ItemCatalog> bobmazon_hidden = reg("bobmazon_hidden", null,
		p -> new ItemCatalog(p, true), p -> p.stacksTo(1),
		Presets.sprite("hbm:items/bobmazon_special"));

	// ====================================================================
	// one-time wiring + init
	// ====================================================================

	static {
		// one tool type per tooling item
		IToolable.ToolType.WRENCH.register(wrench_archineer);
		// The static block runs after every field initializer above it, so all four
		// RegistryObjects are already assigned when passed to register. Each ToolType here gets
		// exactly one item.
		IToolable.ToolType.SCREWDRIVER.register(screwdriver_desh);
		IToolable.ToolType.HAND_DRILL.register(hand_drill_desh);
		IToolable.ToolType.TORCH.register(acetylene_torch);
	}

	/** Initializes the menus, the bobmazon packet and the declarations. */
	public static void init() {
		// force-touch ItemAcetyleneTorch.UNSATURATEDS so its class is initialized
		ItemAcetyleneTorch.UNSATURATEDS.getClass();
		// Calling init, a static method, first triggers this class's static initialization, so all
		// items and the tool-type wiring exist before the menus are set up. On the line above,
		// getClass() turns the bare field read into a legal statement.
		ModMeleeKitMenus.init();

		// the C->S bobmazon packet
		GolemNetwork.registerPlayToServer(ItemBobmazonPayload.CODEC, ItemBobmazonPayload::handleServer);
		// Declarations run last, after the serverbound payload has been registered with its CODEC
		// and its handleServer handler.
		MeleeKitDeclarations.declare();
	}
}
