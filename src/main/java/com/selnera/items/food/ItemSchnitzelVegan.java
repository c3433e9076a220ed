/*
 * Food item that, once eaten on the server, blinds, nauseates, starves and withers the eater, sets
 * it burning for FIRE_SECONDS seconds and throws it upward at LAUNCH blocks per tick.
 */
package com.selnera.items.food;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemSchnitzelVegan extends Item {

	private static final int FIRE_SECONDS = 100;
	private static final double LAUNCH = 2.0;

	public ItemSchnitzelVegan(Item.Properties props) {
		super(props);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		ItemStack rest = super.finishUsingItem(stack, level, entity);
		if(level.isClientSide()) return rest;

		entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0));
		entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 600, 0));
		// Amplifier 4 is Hunger V, held for 3600 ticks, which is three minutes.
		entity.addEffect(new MobEffectInstance(MobEffects.HUNGER, 3600, 4));
		entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0));
		entity.igniteForSeconds(FIRE_SECONDS);

		Vec3 motion = entity.getDeltaMovement();
		// Only the vertical component is replaced, so horizontal motion carries on, and any fall
		// in progress becomes a climb of 2.0 blocks per tick.
		entity.setDeltaMovement(motion.x, LAUNCH, motion.z);
		entity.syncVelocity = true;

		return rest;
	}
}
