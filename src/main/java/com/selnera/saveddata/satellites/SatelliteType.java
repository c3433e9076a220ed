package com.selnera.saveddata.satellites;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The kinds of satellite; the {@code hbm:satellite} item data map names the kind each chip launches. */
public enum SatelliteType {
	RAY_SCAN(RayScanSatellite::new, RayScanSatellite.CODEC),
	MINER(SatelliteMiner::new, SatelliteMiner.CODEC);

	private final Supplier<? extends Satellite> factory;
	public final MapCodec<? extends Satellite> codec;

	SatelliteType(Supplier<? extends Satellite> factory, MapCodec<? extends Satellite> codec) {
		this.factory = factory;
		this.codec = codec;
	}

	public Satellite create() {
		return factory.get();
	}

	public static @Nullable SatelliteType byName(String name) {
		for (SatelliteType type : values()) {
			if (type.name().equalsIgnoreCase(name)) return type;
		}
		return null;
	}

	/** The kind the stack launches, or null for a stack that is no satellite. */
	public static @Nullable SatelliteType fromStack(ItemStack stack) {
		return XSatelliteRegistry.typeFor(stack);
	}
}
