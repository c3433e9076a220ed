/*
 * A fuelled ability tool that adds a sound to each fuel use. Everything except consume is passed
 * straight to ItemToolAbilityFueled. consume first lets the parent take the fuel, then plays the
 * chainsaw sound at the user's position.
 */
package com.selnera.items.tool;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModAbilityToolItems;

import dev.golem.core.world.ToolTier;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The chainsaw: a fuelled axe whose engine roars with every cut and hit.
 */
public class ItemChainsaw extends ItemToolAbilityFueled {

	public ItemChainsaw(Item.Properties properties, float damage, double movement, ToolTier tier, EnumToolType type, int maxFuel, int consumption, int fillRate, FluidType... fuels) {
		super(properties, damage, movement, tier, type, maxFuel, consumption, fillRate, fuels);
	}

	@Override
	protected void consume(ItemStack stack, LivingEntity user) {
		super.consume(stack, user);
		// Passing null as the player leaves no listener excluded from hearing the sound.
		user.level().playSound(null, user.getX(), user.getY(), user.getZ(), ModAbilityToolItems.CHAINSAW_SOUND.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
	}
}
