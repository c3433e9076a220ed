package com.selnera.api.data;

import com.selnera.DataMapDeclarations;
import com.mojang.serialization.Codec;

import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Data maps that do not belong to any one domain. */
public final class HbmDataMaps {
    /**
     * Holds only static data maps and the declare entry point, so it is never instantiated.
     */
    private HbmDataMaps() {}

    private static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
        return DataMaps.map(HbmDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
    }

    /** Brick furnace speed value per item. */
    public static final DataMaps.DataMap<Item, Integer> BRICK_FURNACE_SPEED = item("brick_furnace_speed", Codec.INT);

    /** What using or eating an item treats (effects cleared or given, counters changed). */
    public static final DataMaps.DataMap<Item, com.selnera.handler.ConsumableTreatment> CONSUMABLE_TREATMENT =
            item("consumable_treatment", com.selnera.handler.ConsumableTreatment.CODEC);

    /** Declares every data map in the mod. */
    public static void declare() {
        // Each call runs one class's static initialisers, which build its maps. This class's own
        // map already exists by now, because calling declare initialised HbmDataMaps first.
        HazardDataMaps.declare();
        ArmorDataMaps.declare();
        ReactorDataMaps.declare();
        WorldDataMaps.declare();
        FluidDataMaps.declare();
        SatelliteDataMaps.declare();
        MachineDataMaps.declare();
        DiFurnaceDataMaps.declare();
        MachinePartDataMaps.declare();
        DepositDataMaps.declare();
        RadiationDataMaps.declare();
        // The rows the program ships, into the library's generated pack.
        DataMapDeclarations.declare();
    }
}
