// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Durability, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class Durability {
    private Durability() {}

    /** Wears the stack by amount; a stack worn through breaks and is emptied. */
    public static void hurt(ItemStack stack, int amount, LivingEntity owner, EquipmentSlot slot) {
        if (!stack.isDamageableItem() || amount <= 0) return;
        int damage = stack.getDamageValue() + amount;
        if (damage < stack.getMaxDamage()) {
            stack.setDamageValue(damage);
        } else {
            stack.shrink(1);
            stack.setDamageValue(0);
        }
    }
}
