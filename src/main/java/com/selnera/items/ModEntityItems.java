/*
 * Declares the items for entity spawners, boats, carts, trains, drones, grenades and grenade
 * parts, disperser canisters, the plastic bag and the creative battery. Each item is a static
 * field registered under the "hbm" namespace through the shared REG wrapper. Enum-keyed families
 * create one item per constant, and the grenadePart helpers build matching ids and sprite paths.
 * Static fields initialise in textual order when the class loads, which init() triggers, and
 * creative tab entries are added along the way, some through deferred suppliers.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.EntityUFO;
import com.selnera.items.machine.ItemBatteryCreative;
import com.selnera.items.special.ItemChopper;
import com.selnera.items.special.ItemTrain;
import com.selnera.items.tool.ItemBoatRubber;
import com.selnera.items.tool.ItemCouplingTool;
import com.selnera.items.tool.ItemDrone;
import com.selnera.items.tool.ItemModMinecart;
import com.selnera.items.tool.ItemPlasticBag;
import com.selnera.items.weapon.ItemDisperser;
import com.selnera.items.weapon.ItemGrenadeDynamite;
import com.selnera.items.weapon.grenade.ItemGrenadeExtra;
import com.selnera.items.weapon.grenade.ItemGrenadeFilling;
import com.selnera.items.weapon.grenade.ItemGrenadeFuze;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.world.item.Item;

/** Entity spawners, vehicles, grenade parts, disperser canisters. */
public final class ModEntityItems {
    private ModEntityItems() {}

    /**
     * Every REG.item call below adds its entry to this register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG must be declared before any item field, because static initialisers run top to bottom.
     * If it were moved below them, those fields would call item on a null REG.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * The registry id is "chopper", not the field name, so the registered id here is hbm:chopper.
     */
    public static final RegistryObject<ItemChopper> spawn_chopper = REG.item("chopper",
        p -> new ItemChopper(p, () -> ModNtmEntities.HUNTER_CHOPPER.get()), p -> p.stacksTo(1))
        .transform(Presets.sprite())
        .tab(HbmTab.WEAPONS);
    public static final RegistryObject<ItemChopper> spawn_worm = REG.item("spawn_worm",
        p -> new ItemChopper(p, () -> ModNtmEntities.BALLS_O_TRON.get(), 0, mob -> {}, new String[]{
            "Without a player in survival mode",
            "to target, he struggles around a lot.",
            "",
            "He's doing his best so please show him",
            "some consideration."
        }), p -> p.stacksTo(1))
        .transform(Presets.sprite())
        .tab(HbmTab.WEAPONS);
    /**
     * The callback casts its argument to EntityUFO, so it only works if ItemChopper hands it a mob
     * made from ModNtmEntities.UFO. Passing any other entity type here would throw
     * ClassCastException.
     */
    public static final RegistryObject<ItemChopper> spawn_ufo = REG.item("spawn_ufo",
        p -> new ItemChopper(p, () -> ModNtmEntities.UFO.get(), 35, mob -> ((EntityUFO) mob).scanCooldown = 100, new String[0]),
        p -> p.stacksTo(1))
        .transform(Presets.sprite())
        .tab(HbmTab.WEAPONS);
    /**
     * This spawner stacks to 16, unlike the other spawners, which stack to 1.
     */
    public static final RegistryObject<ItemChopper> spawn_duck = REG.item("spawn_duck",
        p -> new ItemChopper(p, () -> ModNtmEntities.DUCK.get()), p -> p.stacksTo(16))
        .transform(Presets.sprite())
        .tab(HbmTab.WEAPONS);

    public static final RegistryObject<ItemBoatRubber> boat_rubber =
        REG.item("boat_rubber", ItemBoatRubber::new, p -> p.stacksTo(1))
            .transform(Presets.sprite())
            .tab(HbmTab.MACHINES);
    public static final RegistryObject<ItemCouplingTool> coupling_tool =
        REG.item("coupling_tool", ItemCouplingTool::new, p -> p.stacksTo(1))
            .transform(Presets.sprite())
            .tab(HbmTab.MACHINES);

    /**
     * Creates one cart item per EnumMinecart constant, with the id "cart_" plus the constant's id
     * field. Each sprite layers the shared vanilla cart texture under a per-constant overlay.
     */
    public static final ItemFamily<ItemModMinecart.EnumMinecart, ItemModMinecart> cart = ItemFamily.of(ItemModMinecart.EnumMinecart.class, c ->
        REG.item("cart_" + c.id, p -> new ItemModMinecart(p, c), p -> p.stacksTo(4))
            .transform(Presets.sprite("hbm:items/cart.vanilla", "hbm:items/cart_overlay." + c.id)));
    /**
     * Names are lowercased with Locale.ROOT so that ids do not depend on the default locale. For
     * example, a constant named ABC_DEF yields train_abc_def and the sprite
     * hbm:items/train.abc_def.
     */
    public static final ItemFamily<ItemTrain.EnumTrainType, ItemTrain> train = ItemFamily.of(ItemTrain.EnumTrainType.class, t ->
        REG.item("train_" + t.name().toLowerCase(Locale.ROOT), p -> new ItemTrain(p, t), p -> p.stacksTo(1))
            .transform(Presets.sprite("hbm:items/train." + t.name().toLowerCase(Locale.ROOT))));
    /**
     * The properties are passed through unchanged, so drones keep the default stack size. Unlike
     * the single items, none of these three families is given a creative tab here.
     */
    public static final ItemFamily<ItemDrone.EnumDroneType, ItemDrone> drone = ItemFamily.of(ItemDrone.EnumDroneType.class, d ->
        REG.item("drone_" + d.name().toLowerCase(Locale.ROOT), p -> new ItemDrone(p, d), p -> p)
            .transform(Presets.sprite("hbm:items/drone." + d.name().toLowerCase(Locale.ROOT))));

    public static final RegistryObject<ItemGrenadeDynamite> stick_dynamite =
        REG.item("stick_dynamite", p -> new ItemGrenadeDynamite(p, 3), p -> p.stacksTo(16))
            .transform(Presets.sprite())
            .tab(HbmTab.WEAPONS);

    /**
     * Each part family is built with grenadePart, so its ids and sprite paths follow the same
     * base_name and base.name pattern as the plain parts further down.
     */
    public static final ItemFamily<ItemGrenadeShell.EnumGrenadeShell, ItemGrenadeShell> grenade_shell = ItemFamily.of(ItemGrenadeShell.EnumGrenadeShell.class, e ->
        grenadePart("grenade_shell", e, p -> new ItemGrenadeShell(p, e)));
    public static final ItemFamily<ItemGrenadeFilling.EnumGrenadeFilling, ItemGrenadeFilling> grenade_filling = ItemFamily.of(ItemGrenadeFilling.EnumGrenadeFilling.class, e ->
        grenadePart("grenade_filling", e, p -> new ItemGrenadeFilling(p, e)));
    public static final ItemFamily<ItemGrenadeFuze.EnumGrenadeFuze, ItemGrenadeFuze> grenade_fuze = ItemFamily.of(ItemGrenadeFuze.EnumGrenadeFuze.class, e ->
        grenadePart("grenade_fuze", e, p -> new ItemGrenadeFuze(p, e)));
    public static final ItemFamily<ItemGrenadeExtra.EnumGrenadeExtra, ItemGrenadeExtra> grenade_extra = ItemFamily.of(ItemGrenadeExtra.EnumGrenadeExtra.class, e ->
        grenadePart("grenade_extra", e, p -> new ItemGrenadeExtra(p, e)));

    /**
     * Lowercases the enum constant's name and delegates to the String overload.
     */
    private static <I extends Item> RegistryObject<I> grenadePart(String base, Enum<?> constant, Function<Item.Properties, I> factory) {
        return grenadePart(base, constant.name().toLowerCase(Locale.ROOT), factory);
    }

    /**
     * The id joins base and name with "_", while the sprite path joins them with ".". For example,
     * ("grenade_fuze", "s15") gives the id grenade_fuze_s15 and the sprite
     * hbm:items/grenade_fuze.s15. No creative tab is set here.
     */
    private static <I extends Item> RegistryObject<I> grenadePart(String base, String name, Function<Item.Properties, I> factory) {
        return REG.item(base + "_" + name, factory, p -> p).transform(Presets.sprite("hbm:items/" + base + "." + name));
    }

    /**
     * The parts of the flat version's grenade kinds that the part families above do not hold: plain
     * items, named and drawn as their family's, which the universal grenade recipe does not take.
     */
    public static final RegistryObject<Item>
        grenade_filling_powder = grenadePart("grenade_filling", "powder", Item::new),
        grenade_filling_demo = grenadePart("grenade_filling", "demo", Item::new),
        grenade_filling_wp = grenadePart("grenade_filling", "wp", Item::new),
        grenade_filling_cluster = grenadePart("grenade_filling", "cluster", Item::new),
        grenade_filling_emp = grenadePart("grenade_filling", "emp", Item::new),
        grenade_filling_plasma = grenadePart("grenade_filling", "plasma", Item::new),
        grenade_filling_laser = grenadePart("grenade_filling", "laser", Item::new),
        grenade_filling_cluster_heavy = grenadePart("grenade_filling", "cluster_heavy", Item::new),
        grenade_filling_nuclear = grenadePart("grenade_filling", "nuclear", Item::new),
        grenade_filling_nuclear_demo = grenadePart("grenade_filling", "nuclear_demo", Item::new),
        grenade_filling_schrab = grenadePart("grenade_filling", "schrab", Item::new),
        grenade_fuze_s15 = grenadePart("grenade_fuze", "s15", Item::new),
        grenade_fuze_airburst = grenadePart("grenade_fuze", "airburst", Item::new),
        grenade_extra_proxy_fuze = grenadePart("grenade_extra", "proxy_fuze", Item::new);
    /**
     * Instead of a single tab stack, every stack from ItemGrenadeUniversal.subItems goes into the
     * weapons tab. The item is then drawn through a declared renderer model rather than a sprite
     * preset.
     */
    public static final RegistryObject<ItemGrenadeUniversal> grenade_universal =
        REG.item("grenade_universal", ItemGrenadeUniversal::new, p -> p.stacksTo(4))
            .andThen(h -> ModTabs.addStacksTo(HbmTab.WEAPONS, ItemGrenadeUniversal::subItems))
            .andThen(h -> ItemRendererDeclarations.model(h.path(), "grenade", "weapon"));

    /**
     * The sprite has two layers. The first is tinted with -1, which is all bits set (0xFFFFFFFF),
     * so it stays white. The overlay's tint comes from custom model data.
     */
    public static final RegistryObject<ItemDisperser> disperser_canister = REG.item("disperser_canister",
        p -> new ItemDisperser(p, 2000, "disperser_canister", ItemDisperser.Kind.CANISTER), p -> p)
        .transform(Presets.sprite("hbm:items/disperser_canister", "hbm:items/disperser_canister_overlay")
            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));
    /**
     * Built on the same pattern as the canister, but with 4000 and Kind.GLAND, and it borrows the
     * fluid identifier's overlay as its second layer.
     */
    public static final RegistryObject<ItemDisperser> glyphid_gland = REG.item("glyphid_gland",
        p -> new ItemDisperser(p, 4000, "glyphid_gland", ItemDisperser.Kind.GLAND), p -> p)
        .transform(Presets.sprite("hbm:items/glyphid_gland", "hbm:items/fluid_identifier_overlay")
            .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    static {
        // The supplier defers get() until the tab is filled, so the registry object is not
        // resolved while this class is still initialising. Each item adds its own creativeVariants
        // rather than a single default stack.
        ModTabs.addStacksTo(HbmTab.WEAPONS, () -> disperser_canister.get().creativeVariants());
        ModTabs.addStacksTo(HbmTab.WEAPONS, () -> glyphid_gland.get().creativeVariants());
    }

    public static final RegistryObject<ItemPlasticBag> plastic_bag =
        REG.item("plastic_bag", ItemPlasticBag::new, p -> p)
            .transform(Presets.sprite())
            .tab(HbmTab.CONSUMABLES);
    /**
     * The sprite path ends in "_new", so it does not match the registry id.
     */
    public static final RegistryObject<ItemBatteryCreative> battery_creative =
        REG.item("battery_creative", ItemBatteryCreative::new, p -> p.stacksTo(1))
            .transform(Presets.sprite("hbm:items/battery_creative_new"))
            .tab(HbmTab.CONTROL);

    /**
     * The body is empty on purpose: calling it loads the class, which runs every static
     * initialiser above and so queues all these items in ITEMS.
     */
    public static void init() {}
}
