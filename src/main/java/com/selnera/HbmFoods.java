/*
 * Declares the food items in a deferred item register under the "hbm" namespace. The helpers food,
 * soup, medicine and energizer build recurring property shapes, while the other items spell out
 * their own properties. FOODS and PART_FOODS gather the handles into two lists. The fields are
 * initialised in textual order when the class loads, and register must attach ITEMS to the mod
 * event bus for any entry to exist.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers HBM food items. */
public final class HbmFoods {
    /**
     * Must stay the first static field. Every later initializer calls registerItem on it, and it
     * would still be null if it were declared below them.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Saturation restored is nutrition times the modifier times two, so 3 × 0.5 × 2 gives 3.
     */
    public static final DeferredItem<Item> LEMON = food("lemon", 3, 0.5F);
    /**
     * With 2 × 5.0 × 2, eating this restores 20 saturation from only 2 nutrition.
     */
    public static final DeferredItem<Item> FOODITEM = food("fooditem", 2, 5.0F);
    public static final DeferredItem<Item> TWINKIE = food("twinkie", 3, 0.25F);
    /**
     * A modifier of 0 restores hunger but no saturation.
     */
    public static final DeferredItem<Item> APPLE_LEAD = food("apple_lead", 5, 0.0F);

    /**
     * alwaysEdible lets it be eaten at full hunger. Durations are in ticks and amplifiers are
     * zero-based, so the first effect is Regeneration V for 600 ticks (30 s). A chance of 1.0
     * means every effect is applied on every bite.
     */
    public static final DeferredItem<Item> APPLE_SCHRABIDIUM = ITEMS.registerItem("apple_schrabidium", p -> new Item(p.food(new FoodProperties.Builder()
            .nutrition(20).saturationModifier(100.0F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 600, 4), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0), 1.0F).build())));

    /**
     * Limited to one per stack. Integer.MAX_VALUE is the duration in ticks, and amplifier 120
     * gives effect level 121.
     */
    public static final DeferredItem<Item> APPLE_EUPHEMIUM = ITEMS.registerItem("apple_euphemium", p -> new Item(p.stacksTo(1).food(new FoodProperties.Builder()
            .nutrition(20).saturationModifier(100.0F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 120), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, Integer.MAX_VALUE, 120), 1.0F).build())));

    /**
     * The food component gives no nutrition or saturation; alwaysEdible only makes the item
     * consumable at any hunger level.
     */
    public static final DeferredItem<Item> TEM_FLAKES = ITEMS.registerItem("tem_flakes", p -> new HbmTemFlakesItem(p.food(new FoodProperties.Builder()
            .nutrition(0).saturationModifier(0.0F).alwaysEdible().build())));

    /**
     * The medicine shape applies Hunger at amplifier 49 for 50 ticks.
     */
    public static final DeferredItem<Item> MED_IPECAC = medicine("med_ipecac");
    public static final DeferredItem<Item> MED_PTSD = medicine("med_ptsd");
    /**
     * Unlike the medicine helper, this omits alwaysEdible, so it can only be eaten while hungry.
     */
    public static final DeferredItem<Item> MED_SCHIZOPHRENIA = ITEMS.registerItem("med_schizophrenia", p -> new Item(p.food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).build())));
    /**
     * 20 × 20.0 × 2 gives 800 saturation.
     */
    public static final DeferredItem<Item> PANCAKE = ITEMS.registerItem("pancake", p -> new Item(p.food(new FoodProperties.Builder().nutrition(20).saturationModifier(20.0F).alwaysEdible().build())));
    /**
     * Each effect lasts 1200 ticks (60 s) at amplifier 3, which is level IV.
     */
    public static final DeferredItem<Item> CHOCOLATE = ITEMS.registerItem("chocolate", p -> new Item(p.food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.DIG_SPEED, 1200, 3), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1200, 3), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.JUMP, 1200, 3), 1.0F).build())));
    /**
     * Both energizers give Speed III for 1200 ticks and restore nothing.
     */
    public static final DeferredItem<Item> COFFEE = energizer("coffee");
    public static final DeferredItem<Item> COFFEE_RADIUM = energizer("coffee_radium");
    /**
     * The three soups share one shape: stack size 1 and a bowl left behind when used in a crafting
     * recipe.
     */
    public static final DeferredItem<Item> GLOWING_STEW = soup("glowing_stew", 6, 0.6F);
    public static final DeferredItem<Item> BALEFIRE_SCRAMBLED = soup("balefire_scrambled", 6, 0.6F);
    public static final DeferredItem<Item> BALEFIRE_AND_HAM = soup("balefire_and_ham", 6, 0.6F);
    /**
     * Stacks to one like the soups but has no bowl remainder.
     */
    public static final DeferredItem<Item> LOOP_STEW = ITEMS.registerItem("loop_stew", p -> new Item(p.stacksTo(1).food(new FoodProperties.Builder().nutrition(10).saturationModifier(0.5F).build())));

    public static final DeferredItem<Item> STATIC_SANDWICH = food("static_sandwich", 6, 1.0F);
    public static final DeferredItem<Item> PUDDING = food("pudding", 6, 1.0F);
    public static final DeferredItem<Item> CHEESE = food("cheese", 5, 0.75F);
    public static final DeferredItem<Item> CHEESE_QUESADILLA = food("quesadilla", 8, 1.0F);
    public static final DeferredItem<Item> GLYPHID_MEAT = food("glyphid_meat", 3, 0.5F);
    /**
     * Strength II for 180 ticks (9 s).
     */
    public static final DeferredItem<Item> GLYPHID_MEAT_GRILLED = ITEMS.registerItem("glyphid_meat_grilled", p -> new Item(p.food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.75F)
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_BOOST, 180, 1), 1.0F).build())));
    public static final DeferredItem<Item> MUCHO_MANGO = ITEMS.registerItem("mucho_mango", p -> new Item(p.food(new FoodProperties.Builder().nutrition(10).saturationModifier(0.6F).alwaysEdible().effect(() -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200), 1.0F).build())));
    /**
     * All five effects apply together on each bite.
     */
    public static final DeferredItem<Item> COTTON_CANDY = ITEMS.registerItem("cotton_candy", p -> new Item(p.food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 300), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.WITHER, 100), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.WEAKNESS, 500, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 500, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 4), 1.0F).build())));
    /**
     * Listed only in PART_FOODS, not in FOODS.
     */
    public static final DeferredItem<Item> BIO_WAFER = food("bio_wafer", 4, 2.0F);
    public static final DeferredItem<Item> DEFINITELY_FOOD = food("definitelyfood", 3, 0.5F);
    public static final DeferredItem<Item> LOOPS = food("loops", 4, 0.25F);
    public static final DeferredItem<Item> SPONGEBOB_MACARONI = food("spongebob_macaroni", 5, 1.0F);
    /**
     * The food level the player gains is capped at 20 regardless, while saturation works out to
     * 200 × 1.0 × 2 = 400.
     */
    public static final DeferredItem<Item> NUGGET = food("nugget", 200, 1.0F);
    /**
     * Not alwaysEdible, so it only works while hungry. The third effect is Hunger V for 3600 ticks
     * (3 min).
     */
    public static final DeferredItem<Item> SCHNITZEL_VEGAN = ITEMS.registerItem("schnitzel_vegan", p -> new Item(p.food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F)
            .effect(() -> new MobEffectInstance(MobEffects.BLINDNESS, 200), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.CONFUSION, 600), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 3600, 4), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.WITHER, 60), 1.0F).build())));

    /** The main food set and the separate set of part foods. */
    public static final List<DeferredItem<Item>> FOODS = List.of(LEMON, FOODITEM, TWINKIE, APPLE_LEAD, APPLE_SCHRABIDIUM,
            APPLE_EUPHEMIUM, TEM_FLAKES, MED_IPECAC, MED_PTSD, MED_SCHIZOPHRENIA, PANCAKE, CHOCOLATE, COFFEE, COFFEE_RADIUM,
            GLOWING_STEW, BALEFIRE_SCRAMBLED, BALEFIRE_AND_HAM, LOOP_STEW, STATIC_SANDWICH, PUDDING, CHEESE,
            CHEESE_QUESADILLA, GLYPHID_MEAT, GLYPHID_MEAT_GRILLED, MUCHO_MANGO, COTTON_CANDY, SCHNITZEL_VEGAN,
            DEFINITELY_FOOD, LOOPS, SPONGEBOB_MACARONI, NUGGET);
    /**
     * Kept apart from FOODS; BIO_WAFER appears only here.
     */
    public static final List<DeferredItem<Item>> PART_FOODS = List.of(BIO_WAFER);

    /**
     * Only static members; the class is never instantiated.
     */
    private HbmFoods() {}

    /**
     * Zero nutrition with alwaysEdible, so the item is eaten purely for its Speed III effect.
     */
    private static DeferredItem<Item> energizer(String name) {
        return ITEMS.registerItem(name, p -> new Item(p.food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible()
                .effect(() -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1200, 2), 1.0F).build())));
    }

    /**
     * Amplifier 49 means Hunger level 50 for 2.5 seconds.
     */
    private static DeferredItem<Item> medicine(String name) {
        return ITEMS.registerItem(name, p -> new Item(p.food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible()
                .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 50, 49), 1.0F).build())));
    }

    /**
     * The bowl remainder only applies in crafting; stack size 1 keeps bowls from piling up in one
     * slot.
     */
    private static DeferredItem<Item> soup(String name, int nutrition, float saturation) {
        return ITEMS.registerItem(name, p -> new Item(p.stacksTo(1).craftRemainder(Items.BOWL).food(new FoodProperties.Builder()
                .nutrition(nutrition).saturationModifier(saturation).build())));
    }

    /**
     * The plain shape: neither alwaysEdible nor any effect.
     */
    private static DeferredItem<Item> food(String name, int nutrition, float saturation) {
        return ITEMS.registerItem(name, p -> new Item(p.food(new FoodProperties.Builder().nutrition(nutrition)
                .saturationModifier(saturation).build())));
    }

    /**
     * Call once with the mod event bus, before its registry events fire.
     */
    public static void register(IEventBus modBus) { ITEMS.register(modBus); }
}
