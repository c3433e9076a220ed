package com.selnera.inventory.fluid.trait;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Eats through containers; a rating of 50 or more counts as strongly corrosive. */
public record CorrosiveTrait(int rating) implements FluidTrait {

	public boolean isHighlyCorrosive() {
		return rating >= 50;
	}

	@Override
	public void describe(Consumer<Component> lines) {
		lines.accept(isHighlyCorrosive() ? FluidTraitText.label("hbmfluid.trait.corrosive2", ChatFormatting.GOLD)
				: FluidTraitText.label("hbmfluid.trait.corrosive", ChatFormatting.YELLOW));
	}
}
