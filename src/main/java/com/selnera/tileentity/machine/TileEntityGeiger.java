/*
 * Samples the radiation at its own position every 20 ticks. Only when the rounded-up value changes
 * does it tell neighbours, so comparators read the new level.
 */
package com.selnera.tileentity.machine;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Geiger counter block: measures the radiation at its position once a second; comparators read it,
 * one level per 5 RAD/s.
 */
public class TileEntityGeiger extends BlockEntity {

	public int lastRads;

	public TileEntityGeiger(BlockPos pos, BlockState state) {
		super(ModBlockEntities.GEIGER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityGeiger te) {
		if(level.getGameTime() % 20 != 0) return;
		// Rounded up, so 0.2 RAD/s already counts as 1.
		int rads = (int) Math.ceil(RadiationSystemNT.getRadForCoord((ServerLevel) level, pos));
		if(rads != te.lastRads) {
			te.lastRads = rads;
			level.updateNeighbourForOutputSignal(pos, state.getBlock());
		}
	}

	public int getComparatorLevel() {
		// 12 RAD/s gives level 2, and 75 or more gives 15.
		return Math.min(15, lastRads / 5);
	}
}
