package com.selnera.world;

import com.selnera.util.RegistryUtil;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Keys of the placed features other code looks up. */
public final class HbmPlacedFeatures {

	private HbmPlacedFeatures() {}

	/** The coltan veins in stone. */
	public static final ResourceKey<PlacedFeature> ORE_COLTAN = ResourceKey.create(Registries.PLACED_FEATURE, RegistryUtil.id("ore_coltan"));
}
