package com.selnera.handler;

import org.jspecify.annotations.Nullable;

/** The mod's keybinds whose presses the client reports to the server. */
public final class HbmKeybinds {

	private HbmKeybinds() {}

	/** The reported keybinds; sent by ordinal, so the order is shared by both sides. */
	public enum EnumKeybind {
		JETPACK,
		JETPACK_HOVER,
		JETPACK_HUD,
		TOGGLE_JETPACK,
		TOGGLE_HEAD,
		DASH,
		TOGGLE_MAGNET,
		ABILITY_CYCLE,
		ABILITY_CYCLE_REBOUND,
		GUN_PRIMARY,
		GUN_SECONDARY,
		GUN_TERTIARY,
		RELOAD;

		public static final EnumKeybind[] VALUES = values();

		/** The keybind of the ordinal, or null for one out of range. */
		public static @Nullable EnumKeybind byOrdinal(int ordinal) {
			return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : null;
		}
	}
}
