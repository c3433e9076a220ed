package com.selnera.api.redstoneoverradio;

/**
 * A radio target whose functions can be run.
 */
public interface IRORInteractive extends IRORInfo {

	/** Runs the function {@code name} with {@code params} and returns its answer. */
	String runRORFunction(String name, String[] params);
}
