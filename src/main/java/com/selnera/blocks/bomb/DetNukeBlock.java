/*
 * Triggers a nuclear charge by spawning entities instead of exploding directly. On the server,
 * when TntRule permits, the block is removed and two entities are added at its center, a logic
 * entity and an effect entity, both sized by the configured missile radius.
 */
package com.selnera.blocks.bomb;

import com.selnera.data.ExplosionData;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.interfaces.TriggerResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class DetNukeBlock extends ExplosiveChargeBlock {

	public DetNukeBlock(Properties props) {
		super(props);
	}

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Client side returns at once; spawning is server-only.
		if (level.isClientSide()) return TriggerResult.DETONATED;
		if (!TntRule.explodes(level)) return TriggerResult.TNT_DISABLED;
		level.removeBlock(pos, false);
		// Block center, for example pos (3, 64, -2) gives (3.5, 64.5, -1.5).
		double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
		// Radius is read on each trigger and truncated to an int.
		level.addFreshEntity(NukeExplosionMK5Entity.statFac(level, ExplosionData.MISSILE_RADIUS.get().intValue(), x, y, z));
		level.addFreshEntity(EntityNukeTorex.statFac(level, x, y, z, ExplosionData.MISSILE_RADIUS.get().intValue()));
		return TriggerResult.DETONATED;
	}
}
