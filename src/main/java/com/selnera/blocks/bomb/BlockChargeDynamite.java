/*
 * Detonates the dynamite charge on the server. It removes the block, runs a strength-4 composed
 * explosion with attenuated ray block selection, decaying cell destruction and single-point entity
 * handling, then shows a small explosion effect.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.SinglePointExplosionEntityProcessor;
import com.selnera.interfaces.TriggerResult;
import com.selnera.particle.helper.ExplosionSmallCreator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Dynamite charge: detonates with strength 4 when {@link TntRule} allows explosions. */
public class BlockChargeDynamite extends BlockChargeBase {

	public BlockChargeDynamite(Properties properties) { super(properties); }

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// On the client nothing is removed or blown up, and NONE is returned.
		if (level.isClientSide()) return TriggerResult.NONE;
		if (!TntRule.explodes(level)) return TriggerResult.TNT_DISABLED;
		removeSafely(level, pos);
		// Adding 0.5 centres the blast in the block, so pos (10, 64, -3) gives (10.5, 64.5, -2.5).
		double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
		new ComposableExplosion(level, x, y, z, 4.0F)
				.blockSelector(new AttenuatedRayBlockSelector())
				.blockProcessor(CellDestruction.decay())
				.entityProcessor(new SinglePointExplosionEntityProcessor())
				.explode();
		ExplosionSmallCreator.composeEffect(level, x, y, z, 15, 3.0F, 1.25F);
		// explode in the base class maps DETONATED to BombReturnCode.DETONATED.
		return TriggerResult.DETONATED;
	}
}
