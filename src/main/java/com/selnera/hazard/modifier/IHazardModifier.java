/*
 * A modifier maps a stack, its holder and a level to a new level. evalAllModifiers chains the
 * modifiers in list order so each one sees the previous output; for example, 10 passed through
 * ×0.5 and then +3 gives 8.
 */
package com.selnera.hazard.modifier;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface IHazardModifier {

    double modify(ItemStack stack, LivingEntity entity, double level);

    static double evalAllModifiers(ItemStack stack, LivingEntity entity, double level, List<IHazardModifier> mods) {
        for (IHazardModifier mod : mods)
            level = mod.modify(stack, entity, level);
        return level;
    }
}
