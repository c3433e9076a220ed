package com.selnera.items.armor;

import dev.golem.core.world.DamageEvents;

import net.minecraft.world.item.ItemStack;

/**
 * Worn armor that adjusts the damage about to be applied to its wearer.
 */
public interface IDamageHandler {
    void handleDamage(DamageEvents.DamageEvent event, ItemStack armor);
}
