package com.selnera.handler.neutron;

import dev.golem.core.platform.Lifecycle;

/** Hooks the neutron rays to the server tick. */
public final class NeutronLifecycle {

	private static boolean initialized;

	private NeutronLifecycle() {}

	public static void init() {
		// Repeat calls are no-ops, so the walk is registered at most once.
		if (initialized) return;
		initialized = true;
		Lifecycle.onServerTick(NeutronHandler::walk);
	}
}
