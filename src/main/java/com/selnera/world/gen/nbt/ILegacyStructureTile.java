package com.selnera.world.gen.nbt;

import net.minecraft.nbt.CompoundTag;

/**
 * Implemented by tile entities that persist differently from their data components for the
 * purposes of being converted from a 1.7 structure.
 */
public interface ILegacyStructureTile {
	/**
	 * Reads a tile entity's saved 1.7 structure tag into its current fields.
	 */
	void readLegacyStructureNBT(CompoundTag nbt);
}
