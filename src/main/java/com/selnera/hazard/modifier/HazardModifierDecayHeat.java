/*
 * Replaces the hazard level with one of two fixed values, hot when ItemDepletedFuel.isHot reports
 * the stack hot and cooled otherwise, ignoring the incoming level and entity.
 */
package com.selnera.hazard.modifier;

import com.selnera.items.machine.ItemDepletedFuel;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public record HazardModifierDecayHeat(double cooled, double hot) implements IHazardModifier {
    @Override
    public double modify(ItemStack stack, @Nullable LivingEntity entity, double level) {
        return ItemDepletedFuel.isHot(stack) ? hot : cooled;
    }
}
