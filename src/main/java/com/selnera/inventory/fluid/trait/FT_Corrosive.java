package com.selnera.inventory.fluid.trait;

/** Corrosiveness of a fluid type; 50 or more counts as strongly corrosive. */
public class FT_Corrosive {

	private final int rating;

	public FT_Corrosive(int rating) {
		this.rating = rating;
	}

	public int getRating() {
		return rating;
	}

	public boolean isHighlyCorrosive() {
		return rating >= 50;
	}
}
