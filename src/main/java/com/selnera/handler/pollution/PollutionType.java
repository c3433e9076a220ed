package com.selnera.handler.pollution;

/** The kinds of pollution a region holds, in the order they are stored and synced. */
public enum PollutionType {
	SOOT,
	POISON,
	HEAVYMETAL,
	FALLOUT;

	public static final PollutionType[] VALUES = values();
}
