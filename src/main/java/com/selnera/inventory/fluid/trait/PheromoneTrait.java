/*
 * Gives a fluid a pheromone marker in its tooltip. The label is an always-visible line, so it
 * shows even while the detail block is folded.
 */
package com.selnera.inventory.fluid.trait;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Pheromones: glyphid pheromones for kind 1, the modified variant otherwise.
 */
public record PheromoneTrait(int kind) implements FluidTrait {

	@Override
	public void describe(Consumer<Component> lines) {
		// A kind of 1 picks the aqua glyphid label; every other value picks the blue modified one.
		lines.accept(this.kind == 1 ? FluidTraitText.label("hbmfluid.trait.glyphidPheromones", ChatFormatting.AQUA) : FluidTraitText.label("hbmfluid.trait.modifiedPheromones", ChatFormatting.BLUE));
	}
}
