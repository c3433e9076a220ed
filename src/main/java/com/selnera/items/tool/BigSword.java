/*
 * A slow sword with fixed stats added to its tier and a splash hit. Each server-side strike also
 * deals 4 damage to every other living entity whose box meets the target's box grown by one block.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.ToolTier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A huge, slow sword: it hits hard and sweeps whatever stands next to its target as well.
 */
public class BigSword extends CompatSwordItem {

	public BigSword(Item.Properties properties, ToolTier tier) {
		// Damage is the tier bonus plus 7 and speed -3.2. Durability is forced to at least 1, and
		// a tier with no repair items gives none.
		super(properties, Math.max(tier.uses(), 1), tier.attackDamageBonus() + 7F, -3.2F, tier.repairs() == null ? null : tier.repairs().get());
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		if (!(attacker.level() instanceof net.minecraft.server.level.ServerLevel level)) return;
		// The filter leaves out the target, which the normal attack already hit, and the attacker,
		// so the sweep never hurts its wielder.
		for (LivingEntity near : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(1.0), e -> e != target && e != attacker)) {
			near.hurtServer(level, level.damageSources().mobAttack(attacker), 4F);
		}
	}
}
