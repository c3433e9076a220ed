package com.selnera.inventory.fluid.trait;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

/**
 * Heats up in steps: each takes {@code heat} heat and {@code amount} mB and gives
 * {@code producedAmount} mB of {@code produces}; how well each kind of heater does it is its
 * efficiency.
 */
public record HeatableTrait(List<Step> steps, Map<Mode, Double> efficiencies) implements FluidTrait {

	public enum Mode { BOILER, HEATEXCHANGER, PWR, ICF, PA }

	public record Step(int heat, int amount, Fluid produces, int producedAmount) {}

	public HeatableTrait {
		steps = List.copyOf(steps);
		efficiencies = Map.copyOf(efficiencies);
	}

	/** The first step, or null when there is none. */
	public Step first() {
		return steps.isEmpty() ? null : steps.get(0);
	}

	/** The efficiency of {@code mode}, 0 where the fluid cannot be heated that way. */
	public double efficiency(Mode mode) {
		return efficiencies.getOrDefault(mode, 0D);
	}

	@Override
	public void describeDetails(Consumer<Component> lines) {
		Step step = first();
		if (step == null) return;
		lines.accept(FluidTraitText.capacity(step.heat(), step.amount()));
		for (Mode mode : Mode.values())
			if (efficiency(mode) > 0) lines.accept(FluidTraitText.efficiency("hbmfluid.trait.heatable." + mode.name().toLowerCase(java.util.Locale.ROOT), efficiency(mode)));
	}
}
