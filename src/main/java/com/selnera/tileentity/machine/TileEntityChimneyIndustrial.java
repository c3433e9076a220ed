/*
 * An industrial chimney built on TileEntityChimneyBase: its smoke rises higher, it scales
 * pollution less than the brick chimney, and it reports that it captures soot.
 */
package com.selnera.tileentity.machine;

import com.selnera.config.MobConfig;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityChimneyIndustrial extends TileEntityChimneyBase {

	public TileEntityChimneyIndustrial(BlockPos pos, BlockState state) {
		super(ModBlockEntities.CHIMNEY_INDUSTRIAL.get(), pos, state);
	}

	@Override
	public void spawnParticles() {
		// Smoke starts 22 blocks above this block, higher than the brick chimney's 12.
		spawnTowerSmoke(worldPosition.getY() + 22, 0.75F);
	}

	@Override
	public double getPollutionMod() {
		// In rampant mode this uses half the override (an override of 0.5 gives 0.25); otherwise
		// it uses 0.1, compared with the brick chimney's 0.25.
		return MobConfig.rampantMode ? MobConfig.rampantSmokeStackOverride / 2.0D : 0.1D;
	}

	/**
	 * Always answers true to the base class's cpaturesSoot query.
	 */
	@Override
	public boolean cpaturesSoot() {
		return true;
	}
}
