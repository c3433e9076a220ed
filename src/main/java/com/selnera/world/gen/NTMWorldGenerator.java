package com.selnera.world.gen;

import com.selnera.world.structure.HbmStructureTypes;

/**
 * Sets up the structure side of world generation: the structure, piece, pool element and placement
 * types that the declared structures and structure sets refer to.
 */
public final class NTMWorldGenerator {

	private NTMWorldGenerator() {}

	/** Queues the structure type registrations; they must exist before the data packs load. */
	public static void init() {
		HbmStructureTypes.init();
	}
}
