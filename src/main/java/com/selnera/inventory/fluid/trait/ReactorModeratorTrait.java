package com.selnera.inventory.fluid.trait;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** A flux multiplier for reactors. The higher the number, the more flux. */
public record ReactorModeratorTrait(double multiplier) implements FluidTrait {

	@Override
	public void describe(Consumer<Component> lines) {
		lines.accept(FluidTraitText.label("hbmfluid.trait.pwrFluxMultiplier", ChatFormatting.BLUE));
	}

	/** The core flux change as a signed percentage. */
	@Override
	public void describeDetails(Consumer<Component> lines) {
		// A multiplier of 1.25 shows +25%, 0.9 shows -10%; truncation moves toward zero.
		int percent = (int) (this.multiplier * 100D - 100D);
		lines.accept(Component.empty()
				.append(Component.translatable("hbmfluid.trait.pwrFluxCore").withStyle(ChatFormatting.BLUE))
				.append(Component.literal(" " + (percent >= 0 ? "+" : "") + percent + "%").withStyle(ChatFormatting.BLUE)));
	}
}
