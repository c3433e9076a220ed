package com.selnera.blocks.bomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Implemented by blocks that react to being hit by a projectile. */
public interface ProjectileHitHandler {

	/** Called when a projectile hits the block at {@code pos}. */
	void onShot(Level level, BlockPos pos);
}
