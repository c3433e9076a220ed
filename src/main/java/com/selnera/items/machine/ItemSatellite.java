package com.selnera.items.machine;

import com.selnera.items.ModSatelliteItems;

import net.minecraft.world.item.ItemStack;

/** A satellite, ready for launch; like its chip it carries a frequency. */
public class ItemSatellite extends ItemSatChip {

    public final EnumSatType type;

    public ItemSatellite(Properties properties, EnumSatType type) {
        super(properties);
        this.type = type;
    }

    /** A stack of the satellite of the given type. */
    public static ItemStack make(EnumSatType type) {
        return ModSatelliteItems.satellite.stack(type);
    }

    public enum EnumSatType {
        MINER_ASTRO, MINER_LUNAR, SCIENCE_ASSEMBLER
    }
}
