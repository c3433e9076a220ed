/*
 * Client-side display switches as public static booleans. Nothing in this class loads them, so
 * each keeps its initializer until other code assigns it.
 */
package com.selnera.config;

public final class ClientConfig {
	private ClientConfig() {
	}

	public static boolean COOLING_TOWER_PARTICLES = true;
	public static boolean NEI_HIDE_SECRETS = true;
	public static boolean GUN_ANIMS_LEGACY = false;
	public static boolean DODD_RBMK_DIAGNOSTIC = true;
	public static boolean NUKE_HUD_FLASH = true;
	public static boolean NUKE_HUD_SHAKE = true;
	public static boolean RENDER_REEDS = true;
}
