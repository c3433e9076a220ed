package com.selnera.world.gen.nbt;

/**
 * Placement hints of a legacy jigsaw piece: how far it is shifted from the ground and whether it
 * follows the terrain on its own instead of sharing the start piece's level.
 */
public interface LegacyPlacement {

	/** Vertical shift applied after grounding. */
	int heightOffset();

	/** Whether the piece is grounded on its own footprint. */
	boolean alignToTerrain();
}
