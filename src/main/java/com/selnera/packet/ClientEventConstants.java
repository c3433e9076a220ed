/*
 * Holds shared constants for client events: a default gas flame scale, limits on glyphid path
 * nodes and falling-block batch children, jetpack codes 0 to 3, player-inform ids, and a default
 * duration in milliseconds.
 */
package com.selnera.packet;

public final class ClientEventConstants {
	public static final float GAS_FLAME_DEFAULT_SCALE = 6.5F;
	public static final int GLYPHID_PATH_MAX_NODES = 128;
	public static final int FALLING_BLOCK_BATCH_MAX_CHILDREN = 2048;

	public static final int JETPACK_DNS = 0;
	public static final int JETPACK_BJ = 1;
	public static final int JETPACK_REGULAR = 2;
	public static final int JETPACK_VECTOR = 3;

	public static final int PLAYER_INFORM_ID_DETONATOR = 8;
	public static final int PLAYER_INFORM_ID_TOOL_ABILITY = 11;
	public static final int PLAYER_INFORM_ID_GAS_HAZARD = 12;
	public static final int PLAYER_INFORM_DEFAULT_MILLIS = 1000;
	private ClientEventConstants() {
	}
}
