package com.selnera.hazard.modifier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Moves the level toward target as the fuel burns up, read from the stack's wear: a fresh rod
 * keeps the level, a spent one has the target.
 */
public record HazardModifierFuelRadiation(double target) implements IHazardModifier {

    @Override
    public double modify(ItemStack stack, LivingEntity entity, double level) {
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) return level;
        double depletion = (double) stack.getDamageValue() / stack.getMaxDamage();
        return level + (this.target - level) * depletion;
    }
}
