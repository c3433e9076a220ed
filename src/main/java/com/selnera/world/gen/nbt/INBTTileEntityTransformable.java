package com.selnera.world.gen.nbt;

import net.minecraft.world.level.LevelAccessor;

/**
 * Implemented by tile entities that contain information dependant on their position and rotation
 */
public interface INBTTileEntityTransformable {
	/** Applies coordBaseMode-dependent transformations to this tile entity */
	void transformTE(LevelAccessor level, int coordBaseMode);
}
