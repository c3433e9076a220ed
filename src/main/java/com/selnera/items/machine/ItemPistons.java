package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A combustion engine's piston set; the better the set, the more of its fuel's energy the engine gets. */
public class ItemPistons extends Item {

    public final Variant variant;

    public ItemPistons(Properties properties, Variant variant) {
        super(properties);
        this.variant = variant;
    }

    /** The piston sets; the tree names none yet. */
    public enum Variant {
        ;

        public static final Variant[] VALUES = values();

        /** The share of its fuel's energy an engine with this set gets. */
        public final double efficiency;

        Variant(double efficiency) {
            this.efficiency = efficiency;
        }
    }
}
