package com.selnera.api.tile;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A block entity that tells the networks whether it still takes part in them.
 */
public interface ILoadedTile {

	/** False once the block entity is removed; anything else counts as loaded. */
	default boolean isLoaded() {
		return !(this instanceof BlockEntity be) || !be.isRemoved();
	}
}
