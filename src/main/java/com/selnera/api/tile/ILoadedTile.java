package com.selnera.api.tile;

/**
 * A block entity that tells the networks whether it still takes part in them.
 */
public interface ILoadedTile {

	/** False once the block entity is removed or unloaded. */
	boolean isLoaded();
}
