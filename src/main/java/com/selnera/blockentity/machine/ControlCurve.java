/*
 * Maps an observed heat reading to a control rod level through one of three curve shapes, then
 * turns that level into a fraction from 0 to 1. Each constant supplies its own level formula for
 * heats between the two bounds. target applies the formula, holds the level at the bounds outside
 * that range, and clamps the result.
 */
package com.selnera.blockentity.machine;

/**
 * Defines a curve segment describing how rod level relates to the observed reactor heat.
 */
public enum ControlCurve {
	LINEAR("desc.gui.rbmkControlAuto.linear", "desc.gui.rbmkControlAuto.selectLinear") {
		@Override
		public double level(double heat, double heatLower, double heatUpper, double levelLower, double levelUpper) {
			// With heatLower 100, heatUpper 200, levelLower 0 and levelUpper 100, heat 150 gives
			// slope 1 and level 50.
			double slope = (levelUpper - levelLower) / (heatUpper - heatLower);
			return (heat - heatLower) * slope + levelLower;
		}
	},
	RISING("desc.gui.rbmkControlAuto.quadratic", "desc.gui.rbmkControlAuto.selectQuadratic") {
		@Override
		public double level(double heat, double heatLower, double heatUpper, double levelLower, double levelUpper) {
			// Progress runs from 0 at heatLower to 1 at heatUpper and is squared, so with the same
			// inputs heat 150 gives 25.
			double progress = (heat - heatLower) / (heatUpper - heatLower);
			return (progress * progress) * (levelUpper - levelLower) + levelLower;
		}
	},
	FALLING("desc.gui.rbmkControlAuto.inverseQuadratic", "desc.gui.rbmkControlAuto.selectInverseQuadratic") {
		@Override
		public double level(double heat, double heatLower, double heatUpper, double levelLower, double levelUpper) {
			// Progress is measured back from heatUpper and squared, so heat 150 gives 0.25 * (0 -
			// 100) + 100 = 75.
			double progress = (heat - heatUpper) / (heatLower - heatUpper);
			return (progress * progress) * (levelLower - levelUpper) + levelUpper;
		}
	};

	public static final ControlCurve[] VALUES = values();

	private final String nameKey;
	private final String selectKey;

	ControlCurve(String nameKey, String selectKey) {
		this.nameKey = nameKey;
		this.selectKey = selectKey;
	}

	public String nameKey() {
		return nameKey;
	}

	public String selectKey() {
		return selectKey;
	}

	public abstract double level(double heat, double heatLower, double heatUpper, double levelLower, double levelUpper);

	public double target(double heat, double heatLower, double heatUpper, double levelLower, double levelUpper) {
		double value;
		// Min and max let the bounds come in either order, and heat outside the range takes the
		// level of the matching side.
		if(heat < Math.min(heatLower, heatUpper)) {
			value = levelLower;
		} else if(heat > Math.max(heatLower, heatUpper)) {
			value = levelUpper;
		} else {
			value = level(heat, heatLower, heatUpper, levelLower, levelUpper);
		}

		// Levels are treated as percentages, so a level of 50 becomes 0.5, and anything outside 0
		// to 100 is clamped.
		double normalized = value * 0.01;
		if(normalized < 0.0D) {
			return 0.0D;
		}
		if(normalized > 1.0D) {
			return 1.0D;
		}
		return normalized;
	}
}
