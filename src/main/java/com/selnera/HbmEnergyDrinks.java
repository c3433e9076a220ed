/*
 * Registers the mod's drinkable cans and bottles under the "hbm" namespace. Each is built as an
 * HbmEnergyDrinkItem that does not stack, gives no food, can be drunk at any hunger level and
 * leaves a container item behind in crafting. The can overloads and the bottle helper differ only
 * in the container and cap items they pass and in whether an opener is needed. All of them funnel
 * into drink, and effect builds each effect from a duration in ticks and an amplifier. Every item
 * is also gathered in CONSUMABLES, and register must be called with the mod event bus before any
 * of them exist.
 */
package com.selnera;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmEnergyDrinks {
    /**
     * Must be declared above every item field, because static fields initialise top to bottom and
     * the can and bottle helpers register through ITEMS while those fields are being set.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> CAN_SMART = can(
        "can_smart",
        MobEffects.MOVEMENT_SPEED, 1,
        MobEffects.DAMAGE_RESISTANCE, 2,
        MobEffects.DAMAGE_BOOST, 0
    );
    public static final DeferredItem<Item> CAN_CREATURE = can(
        "can_creature",
        MobEffects.MOVEMENT_SPEED, 0,
        MobEffects.DAMAGE_RESISTANCE, 2,
        MobEffects.REGENERATION, 1
    );
    public static final DeferredItem<Item> CAN_REDBOMB = can(
        "can_redbomb",
        MobEffects.MOVEMENT_SPEED, 0,
        MobEffects.DAMAGE_BOOST, 2,
        MobEffects.JUMP, 1
    );
    public static final DeferredItem<Item> CAN_MRSUGAR = can(
        "can_mrsugar",
        MobEffects.MOVEMENT_SPEED, 0,
        MobEffects.DIG_SPEED, 1,
        MobEffects.JUMP, 2
    );
    /**
     * Uses the same effects and levels as CAN_SMART; only the registry id differs.
     */
    public static final DeferredItem<Item> CAN_OVERCHARGE = can(
        "can_overcharge",
        MobEffects.MOVEMENT_SPEED, 1,
        MobEffects.DAMAGE_RESISTANCE, 2,
        MobEffects.DAMAGE_BOOST, 0
    );
    /**
     * Four effects, so this call resolves to the four-effect can overload.
     */
    public static final DeferredItem<Item> CAN_LUNA = can(
        "can_luna",
        MobEffects.MOVEMENT_SPEED, 1,
        MobEffects.DAMAGE_RESISTANCE, 2,
        MobEffects.DAMAGE_BOOST, 1,
        MobEffects.REGENERATION, 2
    );
    public static final DeferredItem<Item> CAN_BEPIS = can(
        "can_bepis",
        MobEffects.MOVEMENT_SPEED, 3,
        MobEffects.DAMAGE_RESISTANCE, 3
    );
    /**
     * A single effect, Nausea I, through the one-effect overload.
     */
    public static final DeferredItem<Item> CAN_BREEN = can(
        "can_breen",
        MobEffects.CONFUSION, 0
    );

    /**
     * Registered directly rather than through can because its effects outlast the fixed 30
     * seconds: Resistance III for 60 * 60 = 3600 ticks (3 minutes) and Regeneration III for 60 *
     * 20 = 1200 ticks (1 minute).
     */
    public static final DeferredItem<Item> CAN_MUG = ITEMS.registerItem(
        "can_mug",
        properties -> drink(
            properties,
            HbmSimpleConsumableItems.ITEMS_BY_ID.get("can_empty"),
            HbmSimpleConsumableItems.ITEMS_BY_ID.get("ring_pull"),
            0.0F,
            false,
            0.0F,
            effect(MobEffects.DAMAGE_RESISTANCE, 60 * 60, 2),
            effect(MobEffects.REGENERATION, 60 * 20, 2)
        )
    );

    /**
     * Bottles pass healing and rads as given and require an opener; durations here are 600 ticks,
     * while SPARKLE and RAD below use 2 * 60 * 20 = 2400 ticks, which is 2 minutes.
     */
    public static final DeferredItem<Item> BOTTLE_NUKA = bottle(
        "bottle_nuka",
        "bottle_empty",
        "cap_nuka",
        4.0F,
        5.0F,
        effect(MobEffects.MOVEMENT_SPEED, 30 * 20, 1),
        effect(MobEffects.DIG_SPEED, 30 * 20, 1)
    );
    public static final DeferredItem<Item> BOTTLE_CHERRY = bottle(
        "bottle_cherry",
        "bottle_empty",
        "cap_nuka",
        6.0F,
        5.0F,
        effect(MobEffects.MOVEMENT_SPEED, 30 * 20, 0),
        effect(MobEffects.JUMP, 30 * 20, 2)
    );
    public static final DeferredItem<Item> BOTTLE_QUANTUM = bottle(
        "bottle_quantum",
        "bottle_empty",
        "cap_quantum",
        10.0F,
        15.0F,
        effect(MobEffects.MOVEMENT_SPEED, 30 * 20, 1),
        effect(MobEffects.DAMAGE_RESISTANCE, 30 * 20, 2),
        effect(MobEffects.DAMAGE_BOOST, 30 * 20, 1)
    );
    public static final DeferredItem<Item> BOTTLE_SPARKLE = bottle(
        "bottle_sparkle",
        "bottle_empty",
        "cap_sparkle",
        10.0F,
        5.0F,
        effect(MobEffects.MOVEMENT_SPEED, 2 * 60 * 20, 1),
        effect(MobEffects.DAMAGE_RESISTANCE, 2 * 60 * 20, 2),
        effect(MobEffects.DAMAGE_BOOST, 2 * 60 * 20, 2),
        effect(MobEffects.DIG_SPEED, 2 * 60 * 20, 1)
    );
    public static final DeferredItem<Item> BOTTLE_RAD = bottle(
        "bottle_rad",
        "bottle_empty",
        "cap_rad",
        10.0F,
        15.0F,
        effect(MobEffects.MOVEMENT_SPEED, 2 * 60 * 20, 1),
        effect(MobEffects.DAMAGE_RESISTANCE, 2 * 60 * 20, 2),
        effect(MobEffects.FIRE_RESISTANCE, 2 * 60 * 20, 0),
        effect(MobEffects.DAMAGE_BOOST, 2 * 60 * 20, 4),
        effect(MobEffects.DIG_SPEED, 2 * 60 * 20, 1)
    );

    /**
     * The bottle2 items take their container from the bottle2_empty id and pass zero rads.
     */
    public static final DeferredItem<Item> BOTTLE2_KORL = bottle(
        "bottle2_korl",
        "bottle2_empty",
        "cap_korl",
        6.0F,
        0.0F,
        effect(MobEffects.MOVEMENT_SPEED, 30 * 20, 1),
        effect(MobEffects.DIG_SPEED, 30 * 20, 2),
        effect(MobEffects.DAMAGE_BOOST, 30 * 20, 2)
    );
    public static final DeferredItem<Item> BOTTLE2_FRITZ = bottle(
        "bottle2_fritz",
        "bottle2_empty",
        "cap_fritz",
        6.0F,
        0.0F,
        effect(MobEffects.MOVEMENT_SPEED, 30 * 20, 1),
        effect(MobEffects.DAMAGE_RESISTANCE, 30 * 20, 2),
        effect(MobEffects.JUMP, 30 * 20, 2)
    );

    /**
     * Lists all sixteen drinks declared above, in declaration order; a newly declared drink is
     * left out unless it is also added here.
     */
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
        CAN_SMART,
        CAN_CREATURE,
        CAN_REDBOMB,
        CAN_MRSUGAR,
        CAN_OVERCHARGE,
        CAN_LUNA,
        CAN_BEPIS,
        CAN_BREEN,
        CAN_MUG,
        BOTTLE_NUKA,
        BOTTLE_CHERRY,
        BOTTLE_QUANTUM,
        BOTTLE_SPARKLE,
        BOTTLE_RAD,
        BOTTLE2_KORL,
        BOTTLE2_FRITZ
    );

    private HbmEnergyDrinks() {
    }

    /**
     * Four-effect can: the empty can and ring pull serve as container and cap, with no healing, no
     * opener, no rads and every effect lasting 30 * 20 = 600 ticks. The three shorter overloads
     * below repeat this with fewer effects.
     */
    private static DeferredItem<Item> can(
        String id,
        Holder<MobEffect> first,
        int firstLevel,
        Holder<MobEffect> second,
        int secondLevel,
        Holder<MobEffect> third,
        int thirdLevel,
        Holder<MobEffect> fourth,
        int fourthLevel
    ) {
        return ITEMS.registerItem(
            id,
            properties -> drink(
                properties,
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("can_empty"),
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("ring_pull"),
                0.0F,
                false,
                0.0F,
                effect(first, 30 * 20, firstLevel),
                effect(second, 30 * 20, secondLevel),
                effect(third, 30 * 20, thirdLevel),
                effect(fourth, 30 * 20, fourthLevel)
            )
        );
    }

    private static DeferredItem<Item> can(
        String id,
        Holder<MobEffect> first,
        int firstLevel,
        Holder<MobEffect> second,
        int secondLevel,
        Holder<MobEffect> third,
        int thirdLevel
    ) {
        return ITEMS.registerItem(
            id,
            properties -> drink(
                properties,
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("can_empty"),
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("ring_pull"),
                0.0F,
                false,
                0.0F,
                effect(first, 30 * 20, firstLevel),
                effect(second, 30 * 20, secondLevel),
                effect(third, 30 * 20, thirdLevel)
            )
        );
    }

    private static DeferredItem<Item> can(
        String id,
        Holder<MobEffect> first,
        int firstLevel,
        Holder<MobEffect> second,
        int secondLevel
    ) {
        return ITEMS.registerItem(
            id,
            properties -> drink(
                properties,
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("can_empty"),
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("ring_pull"),
                0.0F,
                false,
                0.0F,
                effect(first, 30 * 20, firstLevel),
                effect(second, 30 * 20, secondLevel)
            )
        );
    }

    private static DeferredItem<Item> can(
        String id,
        Holder<MobEffect> effect,
        int level
    ) {
        return ITEMS.registerItem(
            id,
            properties -> drink(
                properties,
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("can_empty"),
                HbmSimpleConsumableItems.ITEMS_BY_ID.get("ring_pull"),
                0.0F,
                false,
                0.0F,
                effect(effect, 30 * 20, level)
            )
        );
    }

    /**
     * Unlike can, the container is looked up in HbmHiddenLegacyItems while the cap comes from
     * HbmSimpleConsumableItems. The effects array is handed to drink unchanged, so each bottle
     * sets its own durations.
     */
    private static DeferredItem<Item> bottle(
        String id,
        String container,
        String cap,
        float healing,
        float rads,
        HbmEnergyDrinkItem.Effect... effects
    ) {
        return ITEMS.registerItem(
            id,
            properties -> drink(
                properties,
                HbmHiddenLegacyItems.ITEMS_BY_ID.get(container),
                HbmSimpleConsumableItems.ITEMS_BY_ID.get(cap),
                healing,
                true,
                rads,
                effects
            )
        );
    }

    /**
     * Builds the item from the properties the register supplies. container.get() runs when the
     * item factory runs, so the container item must already be registered by then. The food
     * settings give zero nutrition and zero saturation but still let the drink be consumed on a
     * full hunger bar.
     */
    private static HbmEnergyDrinkItem drink(
        Item.Properties properties,
        DeferredItem<Item> container,
        DeferredItem<Item> cap,
        float healing,
        boolean opener,
        float rads,
        HbmEnergyDrinkItem.Effect... effects
    ) {
        return new HbmEnergyDrinkItem(
            properties
                .stacksTo(1)
                .craftRemainder(container.get())
                .food(new FoodProperties.Builder()
                    .nutrition(0)
                    .saturationModifier(0.0F)
                    .alwaysEdible()
                    .build()),
            cap,
            healing,
            opener,
            rads,
            effects
        );
    }

    /**
     * Bundles an effect holder, its duration in ticks and its zero-based amplifier into an
     * HbmEnergyDrinkItem.Effect.
     */
    private static HbmEnergyDrinkItem.Effect effect(
        Holder<MobEffect> effect,
        int duration,
        int amplifier
    ) {
        return new HbmEnergyDrinkItem.Effect(effect, duration, amplifier);
    }

    /**
     * Attaches ITEMS to the mod event bus; until this is called, none of the drinks are
     * registered.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
