/*
 * Adapts the ray-based block selector to the allocator stage of a staged explosion: each call
 * builds a new selector at the stored resolution and copies its picks into a hash set for the
 * block processor.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.interfaces.IBlockAllocator;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Picks blocks with vanilla-style attenuated rays at the given resolution. */
public class BlockAllocatorStandard implements IBlockAllocator {

	private final int resolution;

	public BlockAllocatorStandard(int resolution) {
		this.resolution = resolution;
	}

	@Override
	public ObjectOpenHashSet<BlockPos> allocate(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {
		// The level must be a ServerLevel, since the cast throws on any other level.
		return new ObjectOpenHashSet<>(new AttenuatedRayBlockSelector(resolution).select(explosion, (ServerLevel) level, x, y, z, size));
	}
}
