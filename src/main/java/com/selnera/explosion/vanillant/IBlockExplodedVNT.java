package com.selnera.explosion.vanillant;

import com.selnera.entity.explosive.EntityPrimedExplosive;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface IBlockExplodedVNT {

	/**
	 * @return "Exploded" status.
	 */
	boolean onVNTExploded(ServerLevel level, BlockPos pos, BlockState state, ExplosionVNT explosion);

	/**
	 * The entity to credit for anything the explosion lights, or {@code null} when nobody's
	 * responsible. A primed explosive credits its owner; a living exploder credits itself.
	 */
	@Nullable
	static LivingEntity igniter(ExplosionVNT explosion) {
		Entity exploder = explosion.exploder;
		// Checked before the living case, so a primed explosive never credits itself and returns
		// whatever its owner lookup gives.
		if (exploder instanceof EntityPrimedExplosive primed) return primed.getOwnerEntity();
		// Any other non-living exploder, or none at all, yields null.
		return exploder instanceof LivingEntity living ? living : null;
	}
}
