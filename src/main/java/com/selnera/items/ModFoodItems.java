/*
 * Registers the food items in an "hbm" item register through two food() helpers. The short form
 * gives a plain food with no effects. The long form also takes a supplier of effect instances, a
 * stack-to-one flag and a bowl-remainder flag. Each helper builds the item's properties from
 * nutrition, saturation and effects. It then optionally adds a bowl conversion and a stack cap,
 * and adds the handle to a creative tab unless the tab is null. Every field then applies a sprite
 * preset, except marshmallow, which uses the handheld preset.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.food.ItemLemon;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.List;

import net.minecraft.world.item.Items;

/**
 * Food items.
 */
public final class ModFoodItems {
    private ModFoodItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** a food without effects that stacks normally */
    private static Registrar.Handle<ItemLemon> food(String id, int nutrition, float saturation,
                                                    boolean wolfFood, HbmTab tab) {
        // Passes List::of as the effects supplier, so the food has no effect instances. It also
        // passes false for both flags, keeping the normal stack size and no bowl.
        return food(id, nutrition, saturation, wolfFood, tab, List::of, false, false);
    }

    private static Registrar.Handle<ItemLemon> food(String id, int nutrition, float saturation,
                                                    boolean wolfFood, HbmTab tab,
                                                    java.util.function.Supplier<List<
                                                    net.minecraft.world.effect.MobEffectInstance>> effects,
                                                    boolean stacksToOne, boolean bowlRemainder) {
        // The id is passed to ItemLemon as well as used as the registry name. The properties
        // lambda runs when the item's properties are built, and effects.get() is called there, so
        // the effect instances are created at that point rather than when the class loads.
        var handle = REG.item(id, p -> new ItemLemon(p, id),
                p -> {
                    p = dev.golem.core.world.CompatConsumables.food(p, nutrition, saturation, effects.get());
                    // The bowl conversion is applied to the properties that already carry the food
                    // data. A true bowlRemainder wraps the result of the food call before any
                    // stack cap is added.
                    if (bowlRemainder)
                        p = dev.golem.core.world.CompatConsumables.usingConvertsTo(
                                p, Items.BOWL);
                    if (stacksToOne)
                        p = p.stacksTo(1);
                    return p;
                });
        // A null tab registers the item without listing it in any creative tab. med_schizophrenia
        // and fooditem take this path.
        if (tab != null) ModTabs.addTo(tab, handle);
        return handle;
    }

    public static final RegistryObject<ItemLemon> bio_wafer = food("bio_wafer", 8, 8.0F, false, HbmTab.MATERIALS).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> ingot_semtex = food("ingot_semtex", 4, 5.0F, true, HbmTab.MATERIALS).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> lemon = food("lemon", 3, 5.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> definitelyfood = food("definitelyfood", 3, 0.5F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    /**
     * Zero nutrition and zero saturation, so the food's only payload is its hunger effect.
     * med_ptsd below builds the same effect with the same two numbers.
     */
    public static final RegistryObject<ItemLemon> med_ipecac =
            food("med_ipecac", 0, 0.0F, false, HbmTab.CONSUMABLES,
                    () -> List.of(dev.golem.core.world.Effects.instance(
                            net.minecraft.world.effect.MobEffects.HUNGER, 50, 49)), false, false)
                    .transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> med_ptsd =
            food("med_ptsd", 0, 0.0F, false, HbmTab.CONSUMABLES, () -> List.of(
                    dev.golem.core.world.Effects.instance(
                            net.minecraft.world.effect.MobEffects.HUNGER, 50, 49)), false, false)
                    .transform(Presets.sprite());
    // registered without a creative tab
    public static final RegistryObject<ItemLemon> med_schizophrenia = food("med_schizophrenia", 0, 0.0F, false, null).transform(Presets.sprite());

    public static final RegistryObject<ItemLemon> loops = food("loops", 4, 5.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    // stew-style: stacks to one and leaves a bowl
    public static final RegistryObject<ItemLemon> loop_stew = food("loop_stew", 10, 10.0F, false, HbmTab.CONSUMABLES,
            () -> List.of(
                    dev.golem.core.world.Effects.instance(
                            net.minecraft.world.effect.MobEffects.REGENERATION, 20 * 20, 1),
                    dev.golem.core.world.Effects.instance(
                            dev.golem.core.world.Effects.resistance(), 60 * 20, 2),
                    dev.golem.core.world.Effects.instance(
                            dev.golem.core.world.Effects.speed(), 60 * 20, 1),
                    dev.golem.core.world.Effects.instance(
                            dev.golem.core.world.Effects.strength(), 20 * 20, 2)),
            true, true)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> fooditem = food("fooditem", 2, 5.0F, false, null).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> twinkie = food("twinkie", 3, 5.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> static_sandwich = food("static_sandwich", 6, 5.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    /**
     * Nutrition 200 and saturation 200.0F are passed through as they are. Nothing in food() clamps
     * them.
     */
    public static final RegistryObject<ItemLemon> nugget = food("nugget", 200, 200.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    /**
     * The long form is used only to set stacksToOne, with no effects and no bowl. This food also
     * uses the handheld preset instead of the plain sprite.
     */
    public static final RegistryObject<ItemLemon> marshmallow = food("marshmallow", 2, 2.0F, false, HbmTab.CONSUMABLES,
            List::of, true, false).transform(Presets.handheld());
    public static final RegistryObject<ItemLemon> cheese = food("cheese", 5, 0.75F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> cheese_quesadilla =
            food("cheese_quesadilla", 8, 1.0F, false, HbmTab.CONSUMABLES).transform(
                    Presets.sprite("hbm:items/quesadilla"));
    public static final RegistryObject<ItemLemon> marshmallow_roasted =
            food("marshmallow_roasted", 6, 6.0F, false, HbmTab.CONSUMABLES,
                    List::of, true, false).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> glyphid_meat = food("glyphid_meat", 3, 0.5F, true, HbmTab.CONSUMABLES).transform(Presets.sprite());
    /**
     * The grilled meat adds a strength effect with 9 * 20, or 180, as its duration argument. The
     * raw meat above has no effect.
     */
    public static final RegistryObject<ItemLemon> glyphid_meat_grilled = food("glyphid_meat_grilled", 8, 0.75F, true, HbmTab.CONSUMABLES,
            () -> List.of(dev.golem.core.world.Effects.instance(
                    dev.golem.core.world.Effects.strength(), 9 * 20, 1)), false, false)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> spongebob_macaroni = food("spongebob_macaroni", 5, 5.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());
    public static final RegistryObject<ItemLemon> pudding =
            food("pudding", 6, 15.0F, false, HbmTab.CONSUMABLES).transform(Presets.sprite());

    /**
     * The empty body exists so a call forces class initialization, which runs each food()
     * registration in declaration order.
     */
    public static void init() {}
}
