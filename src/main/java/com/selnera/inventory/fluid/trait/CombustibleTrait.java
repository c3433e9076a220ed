/*
 * A fuel trait that records the engine grade and HE per bucket, and writes the tooltip lines for
 * them.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.util.BobMathUtil;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Burns in an engine of its {@code grade}, giving {@code energyPerBucket} HE per 1,000 mB. */
public record CombustibleTrait(FluidCombustion.FuelGrade grade, long energyPerBucket) implements FluidTrait {

	@Override
	public void describe(Consumer<Component> lines) {
		// The plain tooltip shows only the gold combustible label; the numbers wait for the detail
		// view.
		lines.accept(FluidTraitText.label("hbmfluid.trait.combustible", ChatFormatting.GOLD));
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		// The energy is shortened with getShortNumber and followed by HE.
		lines.accept(FluidTraitText.provides(BobMathUtil.getShortNumber(energyPerBucket) + "HE", ChatFormatting.GOLD));
		// The grade's translation key is added after the fuel grade label, and the whole line is
		// gold.
		lines.accept(Component.translatable("hbmfluid.trait.fuelGrade").append(": ")
				.append(Component.translatable(grade.getGrade())).withStyle(ChatFormatting.GOLD));
	}
}
