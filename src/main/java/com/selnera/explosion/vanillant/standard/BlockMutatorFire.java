package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockTransform;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/** Sets fire to one in three of the blasted cells that are left empty above solid ground. */
public class BlockMutatorFire implements ExplosionBlockTransform {

	@Override
	public void afterPass(ComposableExplosion blast, BlockPos pos) {
		ServerLevel level = blast.level();
		if (level.getRandom().nextInt(3) == 0 && level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).isSolidRender()) {
			level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
		}
	}
}
