package com.selnera.inventory;

import com.selnera.api.data.FluidDataMaps;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

/**
 * Static lookups over the {@link com.selnera.api.data.FluidDataMaps#FLUID_CONTAINERS} data map: which containers a
 * fluid type has and the colors they are drawn with.
 */
public final class FluidContainers {

    private FluidContainers() {}

    /**
     * Returns null for a null type, for Fluids.NONE, or when the data map has no entry. Every
     * caller below treats null as "no containers".
     */
    private static FluidDataMaps.Containers of(FluidType type) {
        if (type == null || type == Fluids.NONE) return null;
        return FluidDataMaps.FLUID_CONTAINERS.get(Fluids.toVanilla(type));
    }

    /**
     * True only when the data map entry has a canister color.
     */
    public static boolean hasCanister(FluidType type) {
        FluidDataMaps.Containers c = of(type);
        return c != null && c.canister().isPresent();
    }

    /**
     * The check reads the gasBottle color, so a gas tank counts as present exactly when that color
     * is set.
     */
    public static boolean hasGasTank(FluidType type) {
        FluidDataMaps.Containers c = of(type);
        return c != null && c.gasBottle().isPresent();
    }

    /**
     * Unlike the lookups above, this passes straight to the type, so a null type is not guarded
     * here.
     */
    public static boolean needsLeadContainer(FluidType type) {
        return type.needsLeadContainer();
    }

    public static boolean hasNoContainer(FluidType type) {
        return type.hasNoContainer();
    }

    /** White (0xFFFFFF) if the fluid has no entry or no canister color. */
    public static int canisterColor(FluidType type) {
        FluidDataMaps.Containers c = of(type);
        return c == null ? 0xFFFFFF : c.canister().orElse(0xFFFFFF);
    }

    /**
     * Falls back to white in the same way as canisterColor.
     */
    public static int gasBottleColor(FluidType type) {
        FluidDataMaps.Containers c = of(type);
        return c == null ? 0xFFFFFF : c.gasBottle().orElse(0xFFFFFF);
    }

    /**
     * The label color falls back to white separately, so a bottle color can exist without a label
     * color.
     */
    public static int gasLabelColor(FluidType type) {
        FluidDataMaps.Containers c = of(type);
        return c == null ? 0xFFFFFF : c.gasLabel().orElse(0xFFFFFF);
    }
}
