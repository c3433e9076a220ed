package com.selnera.uninos;

/**
 * Endpoint flag checked by the network code; false unless an endpoint overrides it.
 */
public interface IBufferedEndpoint {

	default boolean bufferedEndpoint() {
		// Off by default, so an endpoint is unbuffered unless it opts in.
		return false;
	}
}
