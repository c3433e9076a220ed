package com.selnera.inventory.fluid.trait;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

/**
 * Cools down: {@code amount} mB give {@code producedAmount} mB of {@code coolsTo} and
 * {@code heatEnergy} heat; how well each kind of cooler does it is its efficiency.
 */
public record CoolableTrait(Fluid coolsTo, int amount, int producedAmount, int heatEnergy, Map<Mode, Double> efficiencies) implements FluidTrait {

	public enum Mode { TURBINE, HEATEXCHANGER }

	public CoolableTrait {
		efficiencies = Map.copyOf(efficiencies);
	}

	public double efficiency(Mode mode) {
		return efficiencies.getOrDefault(mode, 0D);
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		lines.accept(FluidTraitText.capacity(heatEnergy, amount));
		for (Mode mode : Mode.values())
			if (efficiency(mode) > 0) lines.accept(FluidTraitText.efficiency("hbmfluid.trait.coolable." + mode.name().toLowerCase(java.util.Locale.ROOT), efficiency(mode)));
	}
}
