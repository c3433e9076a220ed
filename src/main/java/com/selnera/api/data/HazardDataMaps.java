package com.selnera.api.data;

import com.selnera.hazard.HazardSpec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Data maps that describe the hazards of items and fluid cells, plus block radiation emission. */
public final class HazardDataMaps {
    /**
     * Holds only static data maps, so it is never instantiated.
     */
    private HazardDataMaps() {}

    /**
     * All item-keyed hazard maps go through here so they share the "hbm" namespace, the "item"
     * kind and the item registry.
     */
    private static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
        return DataMaps.map(HazardDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
    }

    /**
     * The registry is passed as a supplier, so it is read only when the map asks for it, not while
     * this class is initialising.
     */
    public static final DataMaps.DataMap<Item, HazardSpec> HAZARDS = item("hazards", HazardSpec.CODEC);
    public static final DataMaps.DataMap<Item, Double> HAZARD_MULTIPLIER = item("hazard_multiplier", Codec.DOUBLE);

    /** Hazards of a fluid when it is carried in a cell. */
    public static final DataMaps.DataMap<Fluid, HazardSpec> CELL_HAZARDS =
            DataMaps.map(HazardDataMaps.class, "hbm", "cell_hazards", "fluid", () -> BuiltInRegistries.FLUID, HazardSpec.CODEC);

    /**
     * A block's radiation emission: its radiation value and area, both defaulting to zero.
     */
    public record Emission(float radiation, float area) {
        /**
         * Both fields are optional, so an empty entry decodes to radiation 0 and area 0.
         */
        public static final Codec<Emission> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("radiation", 0F).forGetter(Emission::radiation),
                Codec.FLOAT.optionalFieldOf("area", 0F).forGetter(Emission::area)).apply(i, Emission::new));
    }

    /**
     * Keyed by block rather than item, so a block's emission is looked up from the block itself,
     * not from its item form.
     */
    public static final DataMaps.DataMap<Block, Emission> RADIATION_EMISSION =
            DataMaps.map(HazardDataMaps.class, "hbm", "radiation_emission", "block", () -> BuiltInRegistries.BLOCK, Emission.CODEC);

    /** Declares every hazard data map. */
    public static void declare() {}
}
