package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.interfaces.TriggerResult;
import com.selnera.particle.helper.ExplosionSmallCreator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Mining charge: a strength-4 blast that drops every block it breaks and spares entities. */
public class BlockChargeMiner extends BlockChargeBase {

	public BlockChargeMiner(Properties properties) { super(properties); }

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		if (level.isClientSide()) return TriggerResult.NONE;
		if (!TntRule.explodes(level)) return TriggerResult.TNT_DISABLED;
		// Removed first, so its own blast does not find it and set it off again.
		removeSafely(level, pos);
		double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
		new ComposableExplosion(level, x, y, z, 4.0F)
				.blockSelector(new AttenuatedRayBlockSelector())
				.blockProcessor(CellDestruction.allDrops())
				.explode();
		ExplosionSmallCreator.composeEffect(level, x, y, z, 15, 3.0F, 1.25F);
		return TriggerResult.DETONATED;
	}
}
