package com.selnera.api.data;

import com.mojang.serialization.Codec;

import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Data maps for satellite items. */
public final class SatelliteDataMaps {
    /**
     * Holds only a static data map, so it is never instantiated.
     */
    private SatelliteDataMaps() {}

    /** Maps a satellite item to its satellite id. */
    public static final DataMaps.DataMap<Item, String> SATELLITE =
            DataMaps.map(SatelliteDataMaps.class, "hbm", "satellite", "item",
                    () -> BuiltInRegistries.ITEM, Codec.STRING);

    /** Declares every satellite data map. */
    public static void declare() {}
}
