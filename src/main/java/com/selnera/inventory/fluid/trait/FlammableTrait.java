/*
 * A heater-fuel trait recording heat per bucket, and the tooltip lines that show it.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.util.BobMathUtil;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Burns in a heater, giving {@code heatPerBucket} heat per 1,000 mB. */
public record FlammableTrait(long heatPerBucket) implements FluidTrait {

	@Override
	public void describe(Consumer<Component> lines) {
		// The plain tooltip shows only the yellow flammable label.
		lines.accept(FluidTraitText.label("hbmfluid.trait.flammable", ChatFormatting.YELLOW));
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		// Only positive heat gets a detail line, shortened with getShortNumber and followed by TU;
		// with zero the label stands alone.
		if (heatPerBucket > 0) lines.accept(FluidTraitText.provides(BobMathUtil.getShortNumber(heatPerBucket) + "TU", ChatFormatting.YELLOW));
	}
}
