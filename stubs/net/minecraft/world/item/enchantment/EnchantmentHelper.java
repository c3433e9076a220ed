// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentHelper, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** The highest level of the enchantment on anything the entity wears or holds. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        int level = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) level = Math.max(level, getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot)));
        return level;
    }

    /** Enchantment effects are not modelled, so an attack triggers none. */
    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, @Nullable ItemStack weapon) {}
}
