/*
 * Registers PollutionHandler.updateSystem as a server-tick callback; the initialized flag makes
 * any later init call a no-op.
 */
package com.selnera.handler.pollution;

import dev.golem.core.platform.Lifecycle;

public final class PollutionLifecycle {

	private static boolean initialized;

	private PollutionLifecycle() {}

	public static void init() {
		if (initialized) return;
		initialized = true;
		Lifecycle.onServerTick(PollutionHandler::updateSystem);
	}
}
