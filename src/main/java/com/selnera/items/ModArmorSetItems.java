/*
 * Registers this set of wearables on an "hbm" deferred register and sorts each one into a creative
 * tab, using small helpers that share the same register-then-tab steps. The static fields register
 * in the order they are declared. Once the registry objects resolve, configure() sets up each
 * suit's helmet and copies its stats onto the other three pieces. registerResistances() and
 * tickPlayer() wire the worn pieces into damage events and per-tick player updates, dispatching to
 * whatever the player has on. Nothing here runs until the class is initialised, which init()
 * forces.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.armor.ArmorAshGlasses;
import com.selnera.items.armor.ArmorDesh;
import com.selnera.items.armor.ArmorDiesel;
import com.selnera.items.armor.ArmorEnvsuit;
import com.selnera.items.armor.ArmorEuphemium;
import com.selnera.items.armor.ArmorHEV;
import com.selnera.items.armor.ArmorHat;
import com.selnera.items.armor.ArmorModel;
import com.selnera.items.armor.ArmorNo9;
import com.selnera.items.armor.IAttackHandler;
import com.selnera.items.armor.IDamageHandler;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.IArmorDisableModel;
import com.selnera.items.special.ItemDrop;
import com.selnera.items.special.ItemSimpleConsumable;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.DamageEvents;
import dev.golem.core.world.Effects;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.function.Function;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Registers goggles, masks, hats, the steam, diesel and
 * environment suits, jackets and IV bags.
 *
 * <p>Also registers the stock full sets: the HEV suit, whose model comes from the armor set
 * declarations, and the sprite-textured euphemium set. Their fields follow those, so they
 * register, and show in the creative tab, after them.
 */
public final class ModArmorSetItems {

    private ModArmorSetItems() {}

    /**
     * Every id registered through this register lands in the "hbm" namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * ITEMS and REG must stay declared above the item fields: static initialisers run in textual
     * order, so a field initialiser calling REG before this line would find it still null.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Being a nested holder class, Materials is initialised on first use of one of its fields, not
     * when the outer class loads.
     */
    static final class Materials {
        private Materials() {}
        /**
         * The two rag masks share every number and the "repairs/rags" repair tag, and differ only
         * in their ids.
         */
        static final GolemArmorMaterial RAG_DAMP = new GolemArmorMaterial("hbm", "rag_damp", 150, 1, 1, 1, 1, 0, 0f, 0f, "repairs/rags");
        static final GolemArmorMaterial RAG_PISS = new GolemArmorMaterial("hbm", "rag_piss", 150, 1, 1, 1, 1, 0, 0f, 0f, "repairs/rags");
        static final GolemArmorMaterial GOGGLES  = new GolemArmorMaterial("hbm", "goggles", 15, 2, 6, 5, 2, 9, 0f, 0f, "repairs/infamy");
        /**
         * Ashglasses copies the goggles' numbers and repair tag exactly, so a stat change to one
         * does not reach the other.
         */
        static final GolemArmorMaterial ASHGLASSES = new GolemArmorMaterial("hbm", "ashglasses", 15, 2, 6, 5, 2, 9, 0f, 0f, "repairs/infamy");
        static final GolemArmorMaterial HAT      = new GolemArmorMaterial("hbm", "nossy_hat", 40, 3, 8, 6, 3, 12, 0f, 0f, "repairs/alloy");
        static final GolemArmorMaterial NO9      = new GolemArmorMaterial("hbm", "no9", 30, 3, 8, 6, 3, 5, 0f, 0f, "repairs/steel");
        static final GolemArmorMaterial JACKT    = new GolemArmorMaterial("hbm", "jackt", 30, 3, 8, 6, 3, 5, 0f, 0f, "repairs/steel");
        static final GolemArmorMaterial JACKT2   = new GolemArmorMaterial("hbm", "jackt2", 30, 3, 8, 6, 3, 5, 0f, 0f, "repairs/steel");
        static final GolemArmorMaterial DESH     = new GolemArmorMaterial("hbm", "steamsuit", 150, 3, 8, 6, 3, 0, 0f, 0f, "repairs/desh_suit");
        static final GolemArmorMaterial DIESEL   = new GolemArmorMaterial("hbm", "dieselsuit", 150, 3, 8, 6, 3, 0, 0f, 0f, "repairs/dieselsuit");
        static final GolemArmorMaterial ENV      = new GolemArmorMaterial("hbm", "envsuit", 150, 3, 8, 6, 3, 10, 0f, 0f, "repairs/hev");
    }

    // --- set B Items constants ---
    public static final RegistryObject<ArmorModel> goggles = control("goggles", p -> new ArmorModel(Materials.GOGGLES, ArmorSlot.HELMET, p, "goggles"));
    public static final RegistryObject<ArmorAshGlasses> ashglasses = control("ashglasses", p -> new ArmorAshGlasses(Materials.ASHGLASSES, ArmorSlot.HELMET, p));
    public static final RegistryObject<CompatArmorItem> mask_rag = control("mask_rag", p -> new CompatArmorItem(Materials.RAG_DAMP, ArmorSlot.HELMET, p));
    public static final RegistryObject<CompatArmorItem> mask_piss = control("mask_piss", p -> new CompatArmorItem(Materials.RAG_PISS, ArmorSlot.HELMET, p));
    /**
     * This uses the three-argument control, so the item id stays "nossy_hat" while its sprite
     * comes from "hbm:items/hat".
     */
    public static final RegistryObject<ArmorHat> nossy_hat = control("nossy_hat", "hat", p -> new ArmorHat(Materials.HAT, ArmorSlot.HELMET, p));
    /**
     * The no9's properties are made unbreakable before it is built, and tickPlayer calls its
     * armorTick while it is on the head.
     */
    public static final RegistryObject<ArmorNo9> no9 = control("no9", p -> new ArmorNo9(Materials.NO9, ArmorSlot.HELMET, CompatArmorItem.unbreakable(p)));
    /**
     * The beta goes straight through REG rather than control, so it is added to no creative tab
     * here. tickPlayer checks whether it is in a player's inventory.
     */
    public static final RegistryObject<ItemDrop> beta = REG.item("beta", ItemDrop::new, p -> p.stacksTo(1)).transform(Presets.sprite());

    /**
     * Only the helmet gets the steam suit's settings directly in configure(); the other three
     * pieces receive them through cloneStats.
     */
    public static final RegistryObject<ArmorDesh> steamsuit_helmet = desh("steamsuit_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorDesh> steamsuit_plate  = desh("steamsuit_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorDesh> steamsuit_legs   = desh("steamsuit_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorDesh> steamsuit_boots  = desh("steamsuit_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorDiesel> dieselsuit_helmet = diesel("dieselsuit_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorDiesel> dieselsuit_plate  = diesel("dieselsuit_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorDiesel> dieselsuit_legs   = diesel("dieselsuit_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorDiesel> dieselsuit_boots  = diesel("dieselsuit_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorEnvsuit> envsuit_helmet = env("envsuit_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorEnvsuit> envsuit_plate  = env("envsuit_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorEnvsuit> envsuit_legs   = env("envsuit_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorEnvsuit> envsuit_boots  = env("envsuit_boots", ArmorSlot.BOOTS);

    /**
     * The jackets go through control, so they land in the CONTROL tab like the masks, not in
     * CONSUMABLES with the suits.
     */
    public static final RegistryObject<CompatArmorItem> jackt  = control("jackt", p -> new CompatArmorItem(Materials.JACKT, ArmorSlot.CHESTPLATE, p));
    public static final RegistryObject<CompatArmorItem> jackt2 = control("jackt2", p -> new CompatArmorItem(Materials.JACKT2, ArmorSlot.CHESTPLATE, p));
    /**
     * The IV bags keep the default stack size, since bag() leaves their properties unchanged.
     */
    public static final RegistryObject<ItemSimpleConsumable> iv_blood = bag("iv_blood");
    public static final RegistryObject<ItemSimpleConsumable> iv_xp_empty = bag("iv_xp_empty");
    public static final RegistryObject<ItemSimpleConsumable> iv_xp = bag("iv_xp");

    public static final RegistryObject<ArmorHEV> hev_helmet = hev("hev_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorHEV> hev_plate  = hev("hev_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorHEV> hev_legs   = hev("hev_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorHEV> hev_boots  = hev("hev_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorEuphemium> euphemium_helmet = euphemium("euphemium_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorEuphemium> euphemium_plate  = euphemium("euphemium_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorEuphemium> euphemium_legs   = euphemium("euphemium_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorEuphemium> euphemium_boots  = euphemium("euphemium_boots", ArmorSlot.BOOTS);

    // --- deferred setup ---

    private static <T extends Item> RegistryObject<T> control(String name, Function<Item.Properties, T> factory) {
        // The item's own name doubles as its texture name, so "mask_rag" reads its sprite from
        // "hbm:items/mask_rag".
        return control(name, name, factory);
    }

    private static <T extends Item> RegistryObject<T> control(String name, String texture,
                                                              Function<Item.Properties, T> factory) {
        // Every control item stacks to one and gets the sprite path "hbm:items/" + texture before
        // it is added to the CONTROL tab.
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1))
                .transform(Presets.sprite("hbm:items/" + texture));
        ModTabs.addTo(HbmTab.CONTROL, ro);
        return ro;
    }

    private static RegistryObject<ArmorDesh> desh(String name, ArmorSlot slot) {
        // The fuel is passed as a supplier, so Fluids.STEAM is only read when the factory builds
        // the piece, not when this method runs. The diesel suit repeats these numbers with diesel
        // fuel.
        RegistryObject<ArmorDesh> ro = REG.item(name,
                p -> new ArmorDesh(Materials.DESH, slot, CompatArmorItem.unbreakable(p), () -> Fluids.STEAM, 64000, 500, 50, 1),
                p -> p.stacksTo(1));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static RegistryObject<ArmorDiesel> diesel(String name, ArmorSlot slot) {
        RegistryObject<ArmorDiesel> ro = REG.item(name,
                p -> new ArmorDiesel(Materials.DIESEL, slot, CompatArmorItem.unbreakable(p), () -> Fluids.DIESEL, 64000, 500, 50, 1),
                p -> p.stacksTo(1));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static RegistryObject<ArmorEnvsuit> env(String name, ArmorSlot slot) {
        // Unlike the steam and diesel suits, the envsuit's properties are not made unbreakable,
        // and it takes long values with no fuel supplier.
        RegistryObject<ArmorEnvsuit> ro = REG.item(name,
                p -> new ArmorEnvsuit(Materials.ENV, slot, p, 100000L, 1000L, 250L, 0L),
                p -> p.stacksTo(1));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static RegistryObject<ItemSimpleConsumable> bag(String name) {
        // The bag's own id is passed to ItemSimpleConsumable as well as to the register. The
        // identity function p -> p leaves stack size and other properties at their defaults.
        RegistryObject<ItemSimpleConsumable> ro = REG.item(name,
                p -> new ItemSimpleConsumable(p, name),
                p -> p)
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /** The HEV suit takes the envsuit's battery stats (capacity, charge rate, use, drain). */
    private static RegistryObject<ArmorHEV> hev(String name, ArmorSlot slot) {
        // The HEV suit draws its material from HbmArmorMaterials rather than the local Materials
        // holder.
        return suit(name, p -> new ArmorHEV(HbmArmorMaterials.HEV, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorEuphemium> euphemium(String name, ArmorSlot slot) {
        // Euphemium gets a sprite transform, while the HEV pieces built through suit() get none.
        RegistryObject<ArmorEuphemium> ro = REG.item(name, p -> new ArmorEuphemium(HbmArmorMaterials.EUPHEMIUM, slot, p),
                p -> p.stacksTo(1)).transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * This helper only sets a stack size of one and adds the CONSUMABLES tab, leaving the model or
     * texture to the item itself.
     */
    private static <T extends Item> RegistryObject<T> suit(String name, Function<Item.Properties, T> factory) {
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Every .get() here needs its registry object resolved, so this must run after item
     * registration has finished. The plate, legs and boots of each suit take their stats from that
     * suit's helmet, so any new setting belongs on the helmet's chain, ahead of the cloneStats
     * calls.
     */
    public static void configure() {
        // The chained setters must return the same armor piece for cloneStats to see its settings.
        ArmorFSB steam = steamsuit_helmet.get()
                .setHasHardLanding(true)
                .addEffect(Effects.instance(Effects.haste(), 20, 4))
                .setHides(IArmorDisableModel.EnumPlayerPart.HAT).setArmorModel("steamsuit");
        steamsuit_plate.get().cloneStats(steam);
        steamsuit_legs.get().cloneStats(steam);
        steamsuit_boots.get().cloneStats(steam);

        // The diesel helmet is the only one here that turns on thermal sight and VATS.
        ArmorFSB diesel = dieselsuit_helmet.get()
                .addEffect(Effects.instance(Effects.speed(), 20, 2))
                .addEffect(Effects.instance(Effects.jumpBoost(), 20, 2))
                .enableThermalSight(true).enableVATS(true).setArmorModel("dieselsuit");
        dieselsuit_plate.get().cloneStats(diesel);
        dieselsuit_legs.get().cloneStats(diesel);
        dieselsuit_boots.get().cloneStats(diesel);

        ArmorFSB env = envsuit_helmet.get()
                .addEffect(Effects.instance(Effects.speed(), 20, 1))
                .addEffect(Effects.instance(Effects.jumpBoost(), 20, 0))
                .setHides(IArmorDisableModel.EnumPlayerPart.HAT).setArmorModel("envsuit");
        envsuit_plate.get().cloneStats(env);
        envsuit_legs.get().cloneStats(env);
        envsuit_boots.get().cloneStats(env);

        // The HEV and euphemium helmets only set an armor model, with no effects or hidden player
        // parts.
        ArmorFSB hev = hev_helmet.get().setArmorModel("hev");
        hev_plate.get().cloneStats(hev);
        hev_legs.get().cloneStats(hev);
        hev_boots.get().cloneStats(hev);

        ArmorFSB euphemium = euphemium_helmet.get().setArmorModel("euphemium");
        euphemium_plate.get().cloneStats(euphemium);
        euphemium_legs.get().cloneStats(euphemium);
        euphemium_boots.get().cloneStats(euphemium);
    }

    /**
     * Two listeners are registered, and each one passes the event to every worn piece that
     * implements the matching handler interface.
     */
    public static void registerResistances() {
        DamageEvents.onAttack(e -> {
            if (!(e.entity() instanceof Player player)) return;
            for (ItemStack stack : worn(player)) {
                if (stack.getItem() instanceof IAttackHandler handler) handler.handleAttack(e, stack);
            }
        });
        DamageEvents.onHurt(e -> {
            // Cancellation is checked once, before the loop. If one piece cancels the hurt event,
            // the pieces after it in feet-to-head order are still called.
            if (!(e.entity() instanceof Player player) || e.isCanceled()) return;
            for (ItemStack stack : worn(player)) {
                if (stack.getItem() instanceof IDamageHandler handler) handler.handleDamage(e, stack);
            }
        });
    }

    // Armor slots ordered from feet to head.
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    /**
     * The result always has four entries, one per armor slot in ARMOR's order, so a handler on the
     * boots runs before one on the helmet.
     */
    private static ItemStack[] worn(Player player) {
        ItemStack[] stacks = new ItemStack[4];
        for (int i = 0; i < 4; i++) stacks[i] = player.getItemBySlot(ARMOR[i]);
        return stacks;
    }

    /**
     * This is called per player tick and runs the steam and diesel suits' modifier updates before
     * the head-slot no9 tick.
     */
    public static void tickPlayer(Player player) {
        ArmorDesh.updateModifiers(player);
        ArmorDiesel.updateModifiers(player);
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        if (head.getItem() instanceof ArmorNo9 no9) no9.armorTick(player.level(), player, head);
        // On the server only, carrying the beta pins food at 10 and turns any surplus into health.
        // For example, food 15 heals 5 and is set to 10, while food 4 heals nothing and is raised
        // to 10.
        if (!player.level().isClientSide() && player.getInventory().contains(new ItemStack(beta.get()))) {
            FoodData food = player.getFoodData();
            if (food.getFoodLevel() > 10) player.heal(food.getFoodLevel() - 10);
            if (food.getFoodLevel() != 10) food.setFoodLevel(10);
        }
    }

    /**
     * The body is empty because calling it is enough to initialise the class, which runs every
     * field initialiser above and so registers the items.
     */
    public static void init() {
    }
}
