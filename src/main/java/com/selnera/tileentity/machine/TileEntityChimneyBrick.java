/*
 * A brick chimney built on TileEntityChimneyBase that sets where its smoke appears and how much it
 * scales pollution.
 */
package com.selnera.tileentity.machine;

import com.selnera.config.MobConfig;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityChimneyBrick extends TileEntityChimneyBase {

	public TileEntityChimneyBrick(BlockPos pos, BlockState state) {
		super(ModBlockEntities.CHIMNEY_BRICK.get(), pos, state);
	}

	@Override
	public void spawnParticles() {
		// Smoke starts 12 blocks above this block's own Y position.
		spawnTowerSmoke(worldPosition.getY() + 12, 0.5F);
	}

	@Override
	public double getPollutionMod() {
		// In rampant mode the configured override applies as is; otherwise the multiplier is 0.25.
		return MobConfig.rampantMode ? MobConfig.rampantSmokeStackOverride : 0.25D;
	}
}
