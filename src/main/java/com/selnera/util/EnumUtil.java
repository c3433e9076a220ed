package com.selnera.util;

/** Enum lookups that never throw. */
public final class EnumUtil {

	private EnumUtil() {}

	/** The constant with this ordinal; out of range gives the first. */
	public static <E extends Enum<E>> E grabEnumSafely(Class<E> type, int ordinal) {
		E[] values = type.getEnumConstants();
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
	}
}
