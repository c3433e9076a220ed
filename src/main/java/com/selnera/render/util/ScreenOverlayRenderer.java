package com.selnera.render.util;

import dev.golem.core.Ids;

import net.minecraft.resources.Identifier;

/** Textures of the mod's screen overlays. */
public final class ScreenOverlayRenderer {
	private ScreenOverlayRenderer() {
	}

	/** The sheet of small HUD elements (bars, icons), 256 by 256. */
	public static final Identifier misc = Ids.of("hbm", "textures/misc/overlay_misc.png");
}
