package com.selnera.items.armor;

import dev.golem.core.world.DamageEvents;

import net.minecraft.world.item.ItemStack;

/**
 * Worn armor that sees an attack on its wearer before armor reduces it, and may change or cancel it.
 */
public interface IAttackHandler {
    void handleAttack(DamageEvents.DamageEvent event, ItemStack armor);
}
