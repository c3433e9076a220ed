package com.selnera.saveddata.satellites;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * A mining satellite: it sends down cargo drawn from an item pool, one pool per kind of mining
 * chip, to the cargo dock on its frequency.
 */
public final class SatelliteMiner extends Satellite {

	public static final MapCodec<SatelliteMiner> CODEC = MapCodec.unit(SatelliteMiner::new);

	@Override
	public SatelliteType kind() {
		return SatelliteType.MINER;
	}

	/** The pool a mining chip's cargo is drawn from: lunar miners mine the moon, all others asteroids. */
	public static String getCargoForItem(ItemStack satellite) {
		return BuiltInRegistries.ITEM.getKey(satellite.getItem()).getPath().contains("lunar") ? "POOL_SAT_LUNAR" : "POOL_SAT_MINER";
	}
}
