package com.selnera.hazard.modifier;

import com.selnera.config.MachineConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Moves the level toward target as the RTG pellet decays, read from the stack's wear. Pellets do
 * not decay when RTG decay is off, so they keep their level then.
 */
public record HazardModifierRTGRadiation(double target) implements IHazardModifier {

    @Override
    public double modify(ItemStack stack, LivingEntity entity, double level) {
        if (!MachineConfig.rtgDecay() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) return level;
        double decay = (double) stack.getDamageValue() / stack.getMaxDamage();
        return level + (this.target - level) * decay;
    }
}
