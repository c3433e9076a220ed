/*
 * Defines a squat landmine whose trigger runs a composed explosion at the block center, with
 * entity damage taken from configuration. It then calls the mini-nuke aftermath steps in order:
 * fallout, a cloud roll, a report and a sound.
 */
package com.selnera.blocks.bomb;

import com.selnera.data.ExplosionData;
import com.selnera.explosion.MiniNukeAftermath;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FatLandmineBlock extends LandmineBlock {

	/**
	 * In pixels: 6 wide on x (5 to 11), 8 deep on z (4 to 12), 6 tall.
	 */
	private static final VoxelShape SHAPE = Block.box(5.0D, 0.0D, 4.0D, 11.0D, 6.0D, 12.0D);

	public FatLandmineBlock(Properties props) {
		super(props, 2.5, 1.0);
	}

	@Override
	protected VoxelShape shape() {
		return SHAPE;
	}

	/**
	 * Strength-10 explosion followed by the shared mini-nuke aftermath from
	 * {@link MiniNukeAftermath}.
	 */
	@Override
	protected void explodeVariant(Level level, BlockPos pos) {
		var c = Vec3.atCenterOf(pos);
		// Read on each detonation, so a changed config value applies to the next one.
		float damage = ExplosionData.MINE_NUKE_DAMAGE.get().floatValue();
		new ComposableExplosion(level, c.x, c.y, c.z, 10.0F)
				.blockSelector(new AttenuatedRayBlockSelector(64))
				.blockProcessor(CellDestruction.decay())
				.entityProcessor(new WeaponExplosionEntityProcessor(2.0, damage).range(1.5F))
				.explode();
		MiniNukeAftermath.fallout(level, c, 1.5F);
		MiniNukeAftermath.rollCloud(level, c, 0.0);
		MiniNukeAftermath.report(level, c);
		// Sound that emits no vibration event.
		MiniNukeAftermath.soundWithoutVibration(level, c, 25.0F, 0.9F);
	}
}
