/*
 * Handles triggering a charge block. On the server, when TntRule permits, it removes the block,
 * runs a composed explosion centered on it, then plays the standard effect. Clients and a
 * disallowing rule return early with a result and change nothing.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;
import com.selnera.interfaces.TriggerResult;
import com.selnera.particle.helper.ExplosionCreator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Explosive charge: detonates with strength 15 when {@link TntRule} allows
 * explosions, then plays the standard explosion effect.
 */
public class DetChargeBlock extends ExplosiveChargeBlock {

	public DetChargeBlock(Properties properties) { super(properties); }

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity initiator) {
		// Clients report DETONATED without acting, so removal and blast happen only on the server.
		if (level.isClientSide()) return TriggerResult.DETONATED;
		// Block stays in place when the rule forbids explosions.
		if (!TntRule.explodes(level)) return TriggerResult.TNT_DISABLED;
		level.removeBlock(pos, false);
		var center = Vec3.atCenterOf(pos);
		new ComposableExplosion(level, center.x, center.y, center.z, 15.0F)
				.blockSelector(new AttenuatedRayBlockSelector(64))
				.blockProcessor(CellDestruction.decay())
				.entityProcessor(new WeaponExplosionEntityProcessor(1.0, 105.0F))
				.explode();
		// Effect sits at the top face of the block, not its center: pos y 10 gives the explosion
		// at 10.5 and the effect at 11.0.
		ExplosionCreator.composeEffectStandard(level, center.x, pos.getY() + 1.0, center.z);
		return TriggerResult.DETONATED;
	}
}
