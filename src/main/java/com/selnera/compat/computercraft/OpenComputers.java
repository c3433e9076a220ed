package com.selnera.compat.computercraft;

/**
 * Shared return values for computer method calls.
 */
public final class OpenComputers {
	private OpenComputers() {}

	/** A {@code null} result paired with the message "unknown error". */
	public static Object[] unknownError() {
		// Index 0 is null and index 1 is the message, which Lua receives as two return values.
		return new Object[] { null, "unknown error" };
	}
}
