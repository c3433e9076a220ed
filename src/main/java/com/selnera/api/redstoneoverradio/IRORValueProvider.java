package com.selnera.api.redstoneoverradio;

/**
 * A radio target whose values can be read.
 */
public interface IRORValueProvider extends IRORInfo {

	/** The value named {@code name}. */
	String provideRORValue(String name);
}
