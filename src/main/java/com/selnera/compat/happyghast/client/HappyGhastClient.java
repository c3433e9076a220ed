package com.selnera.compat.happyghast.client;

import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.compat.happyghast.HbmHappyGhast;

/** Client-side HBM ghast registration. */
public final class HappyGhastClient {

	private static boolean initialised;

	private HappyGhastClient() { }

	/** Idempotent; registers the renderer extension only on the first call. */
	public static synchronized void init() {
		// The flag is set before registering, so a second call returns here and never adds a
		// duplicate renderer extension.
		if (initialised) return;
		initialised = true;
		HbmEntityRenderers.addExtension(
				sink -> sink.register(HbmHappyGhast.RIGGED_FAT_MAN.get(), RenderRiggedFatMan::new));
	}
}
