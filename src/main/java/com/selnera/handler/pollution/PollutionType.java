package com.selnera.handler.pollution;

import java.util.Locale;

/** The kinds of pollution a region holds, in the order they are stored and synced. */
public enum PollutionType {
	SOOT,
	POISON,
	HEAVYMETAL,
	FALLOUT;

	public static final PollutionType[] VALUES = values();

	/** The translation key of the type in fluid trait tooltips, e.g. {@code hbmfluid.trait.pollution.soot}. */
	public String traitKey() {
		return "hbmfluid.trait.pollution." + name().toLowerCase(Locale.ROOT);
	}
}
