package com.selnera.config;

public final class HudConfig {
	private HudConfig() {
	}

	/** Offset of the tool ability indicator from its place beside the crosshair. */
	public static int toolIndicatorX = 0;
	public static int toolIndicatorY = 0;
	public static boolean doddRbmkDiagnostic = true;
}
