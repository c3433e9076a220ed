/*
 * Modifier that leaves the level unchanged for hot fuel and multiplies it by coldFactor otherwise;
 * for example, level 10 with factor 0.5 gives 5 when the fuel is cold.
 */
package com.selnera.hazard.modifier;

import com.selnera.items.machine.ItemDepletedFuel;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record HazardModifierHotScale(double coldFactor) implements IHazardModifier {

    @Override
    public double modify(ItemStack stack, LivingEntity holder, double level) {
        return ItemDepletedFuel.isHot(stack) ? level : level * this.coldFactor;
    }
}
