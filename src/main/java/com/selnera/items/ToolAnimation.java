package com.selnera.items;

/**
 * Predefined use/equip animation kinds a tool can declare.
 */
public enum ToolAnimation {
	/** Raise the tool and punch forward. */
	SWING,
	/** The normal equip draw up to the resting in-hand pose. */
	EQUIP;

	/** Cached {@code values()}. */
	public static final ToolAnimation[] VALUES = values();
}
