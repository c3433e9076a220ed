/*
 * Carries a poison hazard as a withering flag and a level. In the tooltip it adds only a
 * toxic-fumes label, and only to the detail block. `expose` turns contact into a timed Poison or
 * Wither effect.
 */
package com.selnera.inventory.fluid.trait;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public record PoisonTrait(boolean withering, int level) implements FluidTrait {

	@Override
	public void describeDetails(Consumer<Component> lines) {
		// This goes to the details consumer, so it stays folded behind the hint until details are
		// held.
		lines.accept(FluidTraitText.label("trait.toxicfumes", ChatFormatting.GREEN));
	}

	/** Poisons or, with {@link #withering}, withers the exposed entity. */
	public void expose(LivingEntity target, double scaler) {
		Holder<MobEffect> effect = this.withering ? MobEffects.WITHER : MobEffects.POISON;
		// Duration is 5 seconds in ticks, times `scaler`, truncated: a scaler of 1 gives 100 ticks
		// and 0.5 gives 50.
		target.addEffect(new MobEffectInstance(effect, (int) (5D * 20 * scaler)));
	}
}
