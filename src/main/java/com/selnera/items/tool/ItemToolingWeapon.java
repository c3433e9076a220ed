package com.selnera.items.tool;

import com.selnera.api.block.IToolable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A tooling item heavy enough to hit with: it deals its own damage on top of a bare hand.
 */
public class ItemToolingWeapon extends ItemTooling {

	public final float damage;

	public ItemToolingWeapon(Item.Properties properties, IToolable.ToolType type, float damage) {
		super(properties, type);
		this.damage = damage;
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		if (attacker.level() instanceof net.minecraft.server.level.ServerLevel level) {
			target.hurtServer(level, attacker instanceof Player player ? level.damageSources().playerAttack(player) : level.damageSources().mobAttack(attacker), damage);
		}
	}
}
