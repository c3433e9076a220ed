// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatConsumables, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * Food and drink properties. The host's food component has no place for the effects given on eating or the item
 * left after use, so they are kept here by the properties they were given for.
 */
public final class CompatConsumables {
    private static final Map<Item.Properties, List<MobEffectInstance>> EFFECTS = new IdentityHashMap<>();
    private static final Map<Item.Properties, Item> REMAINDERS = new IdentityHashMap<>();

    private CompatConsumables() {}

    public static Item.Properties food(Item.Properties p, int nutrition, float saturation, List<MobEffectInstance> effects) {
        return food(p, new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation), effects);
    }

    public static Item.Properties foodAlwaysEdible(Item.Properties p, int nutrition, float saturation, List<MobEffectInstance> effects) {
        return food(p, new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).alwaysEdible(), effects);
    }

    /** The item given back once the stack is used up. */
    public static Item.Properties usingConvertsTo(Item.Properties p, Item remainder) {
        REMAINDERS.put(p, remainder);
        return p;
    }

    private static Item.Properties food(Item.Properties p, FoodProperties.Builder food, List<MobEffectInstance> effects) {
        if (!effects.isEmpty()) EFFECTS.put(p, List.copyOf(effects));
        return p.food(food.build());
    }
}
