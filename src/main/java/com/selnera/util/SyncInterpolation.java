package com.selnera.util;

import net.minecraft.util.Mth;

/**
 * Counter driven smoothing of a value toward a target, spread over a number of steps.
 * Restarted with the step count, ticked once per step.
 */
public final class SyncInterpolation {

	private int stepsLeft;

	public void restart(int interval) {
		stepsLeft = interval;
	}

	public double toward(double current, double target) {
		// Each step closes the remaining gap divided by the steps left, so the last step lands on
		// the target. For example, 0 toward 10 over 4 steps gives 2.5. With no steps left the
		// target is returned.
		return stepsLeft > 0 ? current + (target - current) / stepsLeft : target;
	}

	public float toward(float current, float target) {
		return stepsLeft > 0 ? current + (target - current) / stepsLeft : target;
	}

	// The shortest way round in degrees, so a crossing of the wrap reads through the wrap.
	public float towardDegrees(float current, float target) {
		// From 350 toward 10 the gap is 20, not -340. The result is not wrapped and may leave
		// 0..360.
		return stepsLeft > 0 ? (float) (current + Mth.wrapDegrees((double) target - current) / stepsLeft) : target;
	}

	public void tick() {
		if (this.stepsLeft > 0)
			stepsLeft--;
	}

	/** The blended value, then one tick of progress. */
	public double step(double current, double target) {
		double value = toward(current, target);
		// The blend comes before the tick, so the first call divides by the full interval.
		tick();
		return value;
	}
}
