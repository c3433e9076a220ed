/*
 * Food item that, once eaten, gives the eater poison, wither, weakness, speed and resistance, and
 * returns the stack that the superclass's eating step left behind.
 */
package com.selnera.items.food;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemCottonCandy extends Item {

	public ItemCottonCandy(Item.Properties props) {
		super(props);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		ItemStack rest = super.finishUsingItem(stack, level, entity);
		// Effects are added only on the server side; the client just returns the eaten stack.
		if(level.isClientSide()) return rest;

		entity.addEffect(new MobEffectInstance(MobEffects.POISON, 300, 0));
		entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0));
		// Amplifiers are zero-based, so 2 here means level III.
		entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 500, 2));
		entity.addEffect(new MobEffectInstance(MobEffects.SPEED, 500, 2));
		entity.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 600, 4));
		return rest;
	}
}
