package com.selnera.extprop;

import com.selnera.entity.EntityHbmProps;

/** A dose of contamination that fades out over its lifetime: peak RAD, lifetime and remaining ticks. */
public class ContaminationEffect extends EntityHbmProps.ContaminationEffect {

	public ContaminationEffect(double peak, int lifetime, boolean bypassesArmor) {
		super(peak, lifetime, bypassesArmor);
	}

	public ContaminationEffect(double peak, int lifetime, int remaining, boolean bypassesArmor) {
		super(peak, lifetime, bypassesArmor);
		this.time = remaining;
	}

	public double peak() {
		return maxRad;
	}

	public int lifetime() {
		return maxTime;
	}

	public int remaining() {
		return time;
	}

	public boolean bypassesArmor() {
		return ignoreArmor;
	}
}
