package com.selnera.inventory.fluid.trait;

import com.selnera.client.ModifierKeys;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.util.Blink;
import com.selnera.util.TooltipStyle;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Renders an own fluid as tooltip lines: the temperature, then every
 * trait's own plain lines, with each trait's detail block folded behind a
 * hint while details are not held.
 */
public final class FluidTraitTooltip {

	private FluidTraitTooltip() {}

	/** Describes an own fluid; foreign ids stay quiet. */
	public static void describe(@Nullable Fluid fluid, Consumer<Component> lines) {
		// Fluids that are not own fluids add no lines at all, not even the temperature.
		if (!NTMFluidProperties.isOwn(fluid)) return;

		NTMFluidProperty property = NTMFluidProperties.get(fluid);

		int temperature = property.temperature();
		// A temperature of 20 or 0 is not shown; below zero prints blue, above prints red.
		if (temperature != 20 && temperature != 0) {
			lines.accept(Component.literal(temperature + "\u00b0C").withStyle(temperature < 0 ? ChatFormatting.BLUE : ChatFormatting.RED));
		}

		ArrayList<Component> hidden = new ArrayList<>();
		// Without the details key, detail lines are only collected, so the hint below can be shown
		// when at least one trait has details.
		Consumer<Component> details = ModifierKeys.detailsHeld() ? lines : hidden::add;
		// Walks registry order, not the fluid's own trait order, so every fluid lists its traits
		// in the same order.
		for (Class<? extends FluidTrait> kind : FluidTraitRegistry.kinds()) {
			FluidTrait trait = property.getTrait(kind);
			if (trait == null) continue;
			trait.describe(lines);
			trait.describeDetails(details);
		}
		// The hint appears only when something was actually folded away.
		if (!hidden.isEmpty()) lines.accept(TooltipStyle.holdDetails());
	}

	/** A stack demanding pressure during processing. */
	public static void pressure(int pressure, Consumer<Component> lines) {
		lines.accept(Component.literal(pressure + "PU").withStyle(ChatFormatting.RED));
		// The colour alternates with the blink state.
		lines.accept(Component.translatable("desc.shared.pressurizedUseCompressor").withStyle(Blink.lit() ? ChatFormatting.RED : ChatFormatting.DARK_RED));
	}
}
