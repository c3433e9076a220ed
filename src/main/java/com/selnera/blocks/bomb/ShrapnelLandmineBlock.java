/*
 * Landmine variant with a thin centred plate shape that, when set off, runs a radius-3
 * ComposableExplosion at the block centre. Entity damage for the blast comes from configuration,
 * and debris and shrapnel are spawned after the explosion.
 */
package com.selnera.blocks.bomb;

import com.selnera.data.ExplosionData;
import com.selnera.explosion.BlastDebris;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.SmallExplosionEffect;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Shrapnel landmine: a radius-3 blast with configured entity damage, followed by a
 *  {@link BlastDebris} shower and {@link BlastDebris#shrapnel shrapnel}. */
public class ShrapnelLandmineBlock extends LandmineBlock {

	/**
	 * A single shared effect instance is reused by every mine explosion.
	 */
	private static final SmallExplosionEffect SMALL_MINE_EFFECT = new SmallExplosionEffect(5, 1.0f, 0.5f);

	/**
	 * Box coordinates are in pixels: 5 to 11 on X and Z and 0 to 1 on Y give a 6×1×6 plate centred
	 * in the block.
	 */
	private static final VoxelShape SMALL_MINE_SHAPE = Block.box(5.0, 0.0, 5.0, 11.0, 1.0, 11.0);

	public ShrapnelLandmineBlock(Properties properties) {
		super(properties, 1.5, 1.0);
	}

	@Override
	protected VoxelShape shape() {
		return SMALL_MINE_SHAPE;
	}

	@Override
	protected void explodeVariant(Level level, BlockPos pos) {
		double cx = pos.getX() + 0.5;
		double cy = pos.getY() + 0.5;
		double cz = pos.getZ() + 0.5;
		// The value is read on every detonation, so a changed setting applies to the next blast.
		float damage = ExplosionData.MINE_SHRAP_DAMAGE.get().floatValue(); // cfg-backed
		WeaponExplosionEntityProcessor sweep = new WeaponExplosionEntityProcessor(0.5, damage);
		ComposableExplosion shrapnel = new ComposableExplosion(level, cx, cy, cz, 3.0f);
		shrapnel.entityProcessor(sweep);
		shrapnel.effects(SMALL_MINE_EFFECT);
		shrapnel.explode();
		// Debris is spawned only after explode() returns, from the same centre point.
		BlastDebris.shower(level, cx, cy, cz, 0.0, 1.0, 0.0, 45, 0.2);
		BlastDebris.shrapnel(level, cx, cy, cz, 5);
	}
}
