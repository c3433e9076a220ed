/*
 * Builds the hbm item register for armor mods and three armor sets, and fills it during class
 * initialization through three small helpers. Each field passes a factory over Item.Properties to
 * Reg.item and wraps the result with Presets.sprite(). Most fields are also added to a creative
 * tab: mods and revives go to CONSUMABLES, armor pieces go to CONTROL, and the two cards go to no
 * tab. Because static fields initialize top to bottom, ITEMS and REG must stay above every field
 * that registers through them. After registration, configure() takes each helmet's settings and
 * copies them onto the chest, legs and boots of its set, and init() hands off to the event
 * handlers and declarations.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.handler.ArmorModEvents;
import com.selnera.items.armor.ArmorHazmat;
import com.selnera.items.armor.ArmorHazmatMask;
import com.selnera.items.armor.ArmorLiquidator;
import com.selnera.items.armor.ArmorLiquidatorMask;
import com.selnera.items.armor.ItemModAuto;
import com.selnera.items.armor.ItemModBandaid;
import com.selnera.items.armor.ItemModBathwater;
import com.selnera.items.armor.ItemModCard;
import com.selnera.items.armor.ItemModCharm;
import com.selnera.items.armor.ItemModCloud;
import com.selnera.items.armor.ItemModGasmask;
import com.selnera.items.armor.ItemModHealth;
import com.selnera.items.armor.ItemModInk;
import com.selnera.items.armor.ItemModIron;
import com.selnera.items.armor.ItemModKnife;
import com.selnera.items.armor.ItemModLens;
import com.selnera.items.armor.ItemModLodestone;
import com.selnera.items.armor.ItemModMedal;
import com.selnera.items.armor.ItemModMilk;
import com.selnera.items.armor.ItemModMorningGlory;
import com.selnera.items.armor.ItemModNightVision;
import com.selnera.items.armor.ItemModObsidian;
import com.selnera.items.armor.ItemModPads;
import com.selnera.items.armor.ItemModRevive;
import com.selnera.items.armor.ItemModSensor;
import com.selnera.items.armor.ItemModSerum;
import com.selnera.items.armor.ItemModServos;
import com.selnera.items.armor.ItemModShackles;
import com.selnera.items.armor.ItemModShield;
import com.selnera.items.armor.ItemModTesla;
import com.selnera.items.armor.ItemModTwoKick;
import com.selnera.items.armor.ItemModWD40;
import com.selnera.items.armor.MaskOfInfamy;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModSounds;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.function.Function;

import net.minecraft.world.item.Item;

/**
 * Armor mod items plus the hazmat, liquidator and infamy armor sets.
 */
public final class ModArmorModItems {

    private ModArmorModItems() {}

    /** The hbm {@link DeferredRegister.Items} every armor-mod field lands on. */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * This is the shared builder over ITEMS that mod, revive, armor and the two card fields use.
     * It must be declared after ITEMS and before the first registering field, because a field
     * initializer that reads REG while it is still null would fail during class initialization.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /** Armor materials for the hazmat, liquidator and infamy sets. */
    public static final class Materials {

        private Materials() {}

        /**
         * Hazmat and liquidator share the same four values 3, 8, 6, 3. They differ in the third
         * argument (75 against 750), the eighth (25 against 10) and the repair path. Infamy passes
         * a smaller integer than hazmat in every integer position.
         */
        public static final GolemArmorMaterial HAZMAT_PAA = new GolemArmorMaterial(
                "hbm", "hazmat_paa", 75, 3, 8, 6, 3, 25, 0F, 0F, "repairs/paa");

        public static final GolemArmorMaterial LIQUIDATOR = new GolemArmorMaterial(
                "hbm", "liquidator", 750, 3, 8, 6, 3, 10, 0F, 0F, "repairs/liquidator");

        public static final GolemArmorMaterial INFAMY = new GolemArmorMaterial(
                "hbm", "infamy", 15, 2, 6, 5, 2, 9, 0F, 0F, "repairs/infamy");
    }

    // ------------------------------------------------------------------- //
    // ARMOR MODS
    // ------------------------------------------------------------------- //

    public static final RegistryObject<ItemModGasmask>            attachment_mask            = mod("attachment_mask",            p -> new ItemModGasmask(false, p));
    /**
     * The mono variant differs from attachment_mask only by passing true to ItemModGasmask. The
     * same one-boolean pairing separates servo_set from servo_set_desh, bathwater from
     * bathwater_mk2, and the protection charm from the meteor charm.
     */
    public static final RegistryObject<ItemModGasmask>            attachment_mask_mono       = mod("attachment_mask_mono",       p -> new ItemModGasmask(true, p));
    public static final RegistryObject<ItemModTesla>              back_tesla                 = mod("back_tesla",                 ItemModTesla::new);
    public static final RegistryObject<ItemModServos>             servo_set                  = mod("servo_set",                  p -> new ItemModServos(false, p));
    public static final RegistryObject<ItemModServos>             servo_set_desh             = mod("servo_set_desh",             p -> new ItemModServos(true, p));
    /**
     * All three pads share ItemModPads with a float and a flag: rubber passes 0.5, slime 0.25 and
     * static 0.75, and only static sets the flag to true.
     */
    public static final RegistryObject<ItemModPads>               pads_rubber                = mod("pads_rubber",                p -> new ItemModPads(0.5F, false, p));
    public static final RegistryObject<ItemModPads>               pads_slime                 = mod("pads_slime",                 p -> new ItemModPads(0.25F, false, p));
    public static final RegistryObject<ItemModPads>               pads_static                = mod("pads_static",                p -> new ItemModPads(0.75F, true, p));
    public static final RegistryObject<ItemModIron>               cladding_iron              = mod("cladding_iron",              ItemModIron::new);
    public static final RegistryObject<ItemModObsidian>           cladding_obsidian          = mod("cladding_obsidian",          ItemModObsidian::new);
    public static final RegistryObject<ItemModBandaid>            bandaid                    = mod("bandaid",                    ItemModBandaid::new);
    public static final RegistryObject<ItemModSerum>              serum                      = mod("serum",                      ItemModSerum::new);
    public static final RegistryObject<ItemModMorningGlory>       morning_glory              = mod("morning_glory",              ItemModMorningGlory::new);
    /**
     * The three magnets share ItemModLodestone and differ only in the int they pass, which rises
     * 5, 8, 12 from lodestone to industrial_magnet.
     */
    public static final RegistryObject<ItemModLodestone>          lodestone                  = mod("lodestone",                  p -> new ItemModLodestone(5, p));
    public static final RegistryObject<ItemModLodestone>          horseshoe_magnet           = mod("horseshoe_magnet",           p -> new ItemModLodestone(8, p));
    public static final RegistryObject<ItemModLodestone>          industrial_magnet          = mod("industrial_magnet",          p -> new ItemModLodestone(12, p));
    public static final RegistryObject<ItemModBathwater>          bathwater                  = mod("bathwater",                  p -> new ItemModBathwater(false, p));
    public static final RegistryObject<ItemModBathwater>          bathwater_mk2              = mod("bathwater_mk2",              p -> new ItemModBathwater(true, p));
    public static final RegistryObject<ItemModMilk>               spider_milk                = mod("spider_milk",                ItemModMilk::new);
    public static final RegistryObject<ItemModInk>                ink                        = mod("ink",                        ItemModInk::new);
    /**
     * The float grows 5, 20, 40, 60 across piece, container, booster and fab. black_diamond reuses
     * 40 but is the only health item that passes true.
     */
    public static final RegistryObject<ItemModHealth>             heart_piece                = mod("heart_piece",                p -> new ItemModHealth(5F, false, p));
    public static final RegistryObject<ItemModHealth>             heart_container            = mod("heart_container",            p -> new ItemModHealth(20F, false, p));
    public static final RegistryObject<ItemModHealth>             heart_booster              = mod("heart_booster",              p -> new ItemModHealth(40F, false, p));
    public static final RegistryObject<ItemModHealth>             heart_fab                  = mod("heart_fab",                  p -> new ItemModHealth(60F, false, p));
    public static final RegistryObject<ItemModHealth>             black_diamond              = mod("black_diamond",              p -> new ItemModHealth(40F, true, p));
    public static final RegistryObject<ItemModWD40>               wd40                       = mod("wd40",                       ItemModWD40::new);
    /**
     * These go through revive() instead of mod(), so their properties are not capped at one per
     * stack. scrumpy passes 1 and no rare flag, while wild_p passes 3 and sets it.
     */
    public static final RegistryObject<ItemModRevive>             scrumpy                    = revive("scrumpy", 1, false);
    public static final RegistryObject<ItemModRevive>             wild_p                     = revive("wild_p", 3, true);
    public static final RegistryObject<ItemModShackles>           shackles                   = mod("shackles",                   ItemModShackles::new);
    public static final RegistryObject<ItemModAuto>               injector_5htp              = mod("injector_5htp",              ItemModAuto::new);
    public static final RegistryObject<ItemModKnife>              injector_knife             = mod("injector_knife",             ItemModKnife::new);
    public static final RegistryObject<ItemModMedal>              medal_liquidator           = mod("medal_liquidator",           ItemModMedal::new);
    public static final RegistryObject<ItemModCharm>              protection_charm           = mod("protection_charm",           p -> new ItemModCharm(false, p));
    public static final RegistryObject<ItemModCharm>              meteor_charm               = mod("meteor_charm",               p -> new ItemModCharm(true, p));
    public static final RegistryObject<ItemModLens>               neutrino_lens              = mod("neutrino_lens",              ItemModLens::new);
    public static final RegistryObject<ItemModSensor>             gas_tester                 = mod("gas_tester",                 ItemModSensor::new);
    public static final RegistryObject<ItemModTwoKick>            ballistic_gauntlet         = mod("ballistic_gauntlet",         ItemModTwoKick::new);
    public static final RegistryObject<ItemModNightVision>        night_vision               = mod("night_vision",               ItemModNightVision::new);
    // The cards are registered without a creative tab.
    public static final RegistryObject<ItemModCard>               card_aos                   = REG.item("card_aos",              p -> new ItemModCard(false, p),    p -> p.stacksTo(1)).transform(Presets.sprite());
    /**
     * card_qos differs from card_aos only in passing true. Both cap stacks at one and apply the
     * sprite preset the same way mod() does.
     */
    public static final RegistryObject<ItemModCard>               card_qos                   = REG.item("card_qos",              p -> new ItemModCard(true, p),     p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemModShield>             australium_iii             = mod("australium_iii",             p -> new ItemModShield(25F, p));
    public static final RegistryObject<ItemModCloud>              bottled_cloud              = mod("bottled_cloud",              ItemModCloud::new);

    // ------------------------------------------------------------------- //
    // HAZMAT / LIQUIDATOR / INFAMY
    // ------------------------------------------------------------------- //

    public static final RegistryObject<MaskOfInfamy>        mask_of_infamy   = armor("mask_of_infamy",   p -> new MaskOfInfamy(Materials.INFAMY, p));
    /**
     * Each helmet has its own mask class, while the chest, legs and boots of a set share one
     * class. configure() follows this split by using the helmet as the source that the other three
     * pieces clone from.
     */
    public static final RegistryObject<ArmorHazmatMask>     hazmat_paa_helmet  = armor("hazmat_paa_helmet",  p -> new ArmorHazmatMask(Materials.HAZMAT_PAA, ArmorSlot.HELMET, p));
    public static final RegistryObject<ArmorHazmat>         hazmat_paa_plate   = armor("hazmat_paa_plate",   p -> new ArmorHazmat(Materials.HAZMAT_PAA, ArmorSlot.CHESTPLATE, p));
    public static final RegistryObject<ArmorHazmat>         hazmat_paa_legs    = armor("hazmat_paa_legs",    p -> new ArmorHazmat(Materials.HAZMAT_PAA, ArmorSlot.LEGGINGS, p));
    public static final RegistryObject<ArmorHazmat>         hazmat_paa_boots   = armor("hazmat_paa_boots",   p -> new ArmorHazmat(Materials.HAZMAT_PAA, ArmorSlot.BOOTS, p));
    /**
     * The liquidator set mirrors the hazmat layout slot for slot, swapping in the liquidator
     * material and classes.
     */
    public static final RegistryObject<ArmorLiquidatorMask> liquidator_helmet  = armor("liquidator_helmet",  p -> new ArmorLiquidatorMask(Materials.LIQUIDATOR, ArmorSlot.HELMET, p));
    public static final RegistryObject<ArmorLiquidator>     liquidator_plate   = armor("liquidator_plate",   p -> new ArmorLiquidator(Materials.LIQUIDATOR, ArmorSlot.CHESTPLATE, p));
    public static final RegistryObject<ArmorLiquidator>     liquidator_legs    = armor("liquidator_legs",    p -> new ArmorLiquidator(Materials.LIQUIDATOR, ArmorSlot.LEGGINGS, p));
    public static final RegistryObject<ArmorLiquidator>     liquidator_boots   = armor("liquidator_boots",   p -> new ArmorLiquidator(Materials.LIQUIDATOR, ArmorSlot.BOOTS, p));

    /**
     * Registers a single-stack item from the factory, applies the sprite preset and lists it under
     * CONSUMABLES. It returns the same object it added to the tab. The type parameter T lets each
     * field keep its concrete item class instead of plain Item.
     */
    private static <T extends net.minecraft.world.item.Item> RegistryObject<T> mod(
            String name, Function<net.minecraft.world.item.Item.Properties, T> factory) {
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1)).transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Follows the same steps as mod(), except that the properties lambda returns p unchanged, so
     * no stack limit is set. The durability and rare values are captured by the factory lambda and
     * handed to each ItemModRevive it builds.
     */
    private static RegistryObject<ItemModRevive> revive(String name, int durability, boolean rare) {
        RegistryObject<ItemModRevive> ro = REG.item(name, p -> new ItemModRevive(durability, rare, p), p -> p)
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Identical to mod() apart from the tab: armor pieces are listed under CONTROL instead of
     * CONSUMABLES.
     */
    private static <T extends net.minecraft.world.item.Item> RegistryObject<T> armor(
            String name, Function<net.minecraft.world.item.Item.Properties, T> factory) {
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1)).transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONTROL, ro);
        return ro;
    }

    /**
     * Sets the helmet overlays and the liquidator step sounds, then copies each
     * helmet's stats onto the rest of its set.
     */
    public static void configure() {
        // configure() works on the registered instances obtained through get(), so it has to run
        // after ITEMS has created them.
        ArmorHazmatMask hazmat = hazmat_paa_helmet.get();
        hazmat.setOverlay(Ids.of("hbm", "textures/misc/overlay_hazmat.png"));
        // The clones run after setOverlay, so the pieces copy the helmet in its configured state
        // rather than before the overlay was set.
        hazmat_paa_plate.get().cloneStats(hazmat);
        hazmat_paa_legs.get().cloneStats(hazmat);
        hazmat_paa_boots.get().cloneStats(hazmat);

        ArmorLiquidatorMask liquidator = liquidator_helmet.get();
        // The sound setters chain off one another's results, and all of them run before the
        // overlay and the clone calls below.
        liquidator.setStep(ModSounds.METAL_STEP).setJump(ModSounds.IRON_JUMP).setFall(ModSounds.IRON_LAND);
        liquidator.setOverlay(Ids.of("hbm", "textures/misc/overlay_dark.png"));
        // As with hazmat, the three liquidator pieces copy from the helmet only after every setter
        // on it has run.
        liquidator_plate.get().cloneStats(liquidator);
        liquidator_legs.get().cloneStats(liquidator);
        liquidator_boots.get().cloneStats(liquidator);
    }

    /** Initialises the armor mod event handlers. */
    public static void init() {
        // Nothing in this class is registered here; it forwards to ArmorModEvents and declares the recipes and tags.
        ArmorModEvents.init();
        ArmorModDeclarations.declare();
    }
}
