package com.selnera.api.redstoneoverradio;

/**
 * A block or block entity that radio torches can read from or control.
 */
public interface IRORInfo {

	/** The values and functions this target offers. */
	String[] getFunctionInfo();
}
