package com.selnera.hazard.modifier;

import com.selnera.items.machine.ItemRBMKRod;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Makes an RBMK rod burn its holder while its hull is hot: above 50 degrees it adds a second of
 * fire per 100 degrees.
 */
public record HazardModifierRBMKHot() implements IHazardModifier {

    @Override
    public double modify(ItemStack stack, LivingEntity entity, double level) {
        if (stack.getItem() instanceof ItemRBMKRod) {
            double heat = ItemRBMKRod.getHullHeat(stack);
            if (heat > 50D) level += heat / 100D;
        }
        return level;
    }
}
