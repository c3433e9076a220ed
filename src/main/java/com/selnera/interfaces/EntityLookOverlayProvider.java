package com.selnera.interfaces;

import net.minecraft.world.level.Level;

/** Adds lines to the look overlay of an entity looked at in the world. */
public interface EntityLookOverlayProvider {

	/**
	 * Called for the entity being looked at; rows added here go into the given overlay.
	 */
	void buildLookOverlay(Level level, LookOverlay overlay);
}
