/*
 * Loot number provider that returns the level of one enchantment on an entity taken from the loot
 * context, so loot functions and conditions can scale with it.
 */
package com.selnera.world.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootContextUser;
import net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProvider;

public record EntityEnchantmentLevel(LootContext.EntityTarget entity, Holder<Enchantment> enchantment) implements ContextFloatProvider, LootContextUser {
	public static final MapCodec<EntityEnchantmentLevel> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
		LootContext.EntityTarget.CODEC.fieldOf("entity").forGetter(EntityEnchantmentLevel::entity),
		Enchantment.CODEC.fieldOf("enchantment").forGetter(EntityEnchantmentLevel::enchantment)
	).apply(i, EntityEnchantmentLevel::new));

	@Override
	public MapCodec<EntityEnchantmentLevel> codec() {
		return MAP_CODEC;
	}

	@Override
	public float getFloatUnsafe(LootContext context) {
		// Returns 0 when the context holds no entity for the chosen target or that entity isn't a
		// LivingEntity; otherwise EnchantmentHelper reads the level from the entity's equipped
		// items, so a level 3 enchantment gives 3F.
		return context.getOptional(this.entity.contextParam()) instanceof LivingEntity living ? EnchantmentHelper.getEnchantmentLevel(this.enchantment, living) : 0F;
	}

	@Override
	public Set<ContextKey<?>> getReferencedContextParams() {
		// Reports the target's context parameter so loot table validation can flag contexts that
		// lack it.
		return Set.of(this.entity.contextParam());
	}
}
