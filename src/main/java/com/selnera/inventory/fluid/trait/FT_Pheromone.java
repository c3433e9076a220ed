package com.selnera.inventory.fluid.trait;

/** Pheromones: 1 for glyphid pheromones, anything else for the modified kind. */
public class FT_Pheromone {

	private final int type;

	public FT_Pheromone(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
