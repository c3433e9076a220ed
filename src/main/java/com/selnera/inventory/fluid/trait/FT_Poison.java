package com.selnera.inventory.fluid.trait;

/** The fluid's fumes poison, or wither where {@code withering} is set. */
public class FT_Poison {

	private final boolean withering;
	private final int level;

	public FT_Poison(boolean withering, int level) {
		this.withering = withering;
		this.level = level;
	}

	public boolean isWithering() {
		return withering;
	}

	public int getLevel() {
		return level;
	}
}
