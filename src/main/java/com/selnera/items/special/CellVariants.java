package com.selnera.items.special;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The looks of a cell: one model per name, the first for an empty cell or a fluid without a look of
 * its own. A fluid's look is picked by its registry path.
 */
public final class CellVariants {

    private CellVariants() {}

    public static final String[] NAMES = {"empty", "deuterium", "tritium", "sas3", "antimatter", "anti_schrabidium"};

    /** The fluid paths of the looks after the first, in the same order. */
    private static final String[] FLUIDS = {null, "deuterium", "tritium", "sas3", "amat", "aschrab"};

    /** The index into {@link #NAMES} of the look a cell of the fluid has. */
    public static int of(FluidType type) {
        if (type == Fluids.NONE) return 0;
        String path = BuiltInRegistries.FLUID.getKey(Fluids.toVanilla(type)).getPath();
        for (int i = 1; i < FLUIDS.length; i++) if (FLUIDS[i].equals(path)) return i;
        return 0;
    }
}
