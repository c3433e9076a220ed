/*
 * Holds a mutable autocal clock limit; load ignores its server argument and runs ServerConfig's
 * setup.
 */
package com.selnera.config;

import net.minecraft.server.MinecraftServer;

public final class AutocalConfig {
	private AutocalConfig() {
	}

	public static int AUTOCAL_MAX_CLOCK = 20;

	public static void load(MinecraftServer server) {
		ServerConfig.initConfig();
	}
}
