package com.selnera.items.machine;

import java.util.Locale;

import net.minecraft.world.item.Item;

/** A breeding reactor rod: one material in a single, dual or quad rod. */
public class ItemBreedingRod extends Item {

    public final RodSize size;
    public final BreedingRodType type;

    public ItemBreedingRod(Properties properties, RodSize size, BreedingRodType type) {
        super(properties);
        this.size = size;
        this.type = type;
    }

    public enum RodSize {
        SINGLE("rod"), DUAL("rod_dual"), QUAD("rod_quad");

        /** The id prefix of the size's rods. */
        public final String base;

        RodSize(String base) {
            this.base = base;
        }
    }

    public enum BreedingRodType {
        LITHIUM, TRITIUM, CO, CO60, TH232, THF, U235, NP237, U238, PU238, PU239, RGP, WASTE, LEAD,
        URANIUM, RA226, AC227;

        /** The id suffix of the material's rods, e.g. co60. */
        public final String id = name().toLowerCase(Locale.ROOT);
    }
}
