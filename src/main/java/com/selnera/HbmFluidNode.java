package com.selnera;

/** Direct-method fluid port reached through the duct network. */
public interface HbmFluidNode {
    /**
     * Returns how much of the offer was taken.
     */
    int acceptFluid(String type, int amount);

    /**
     * Returns how much was actually removed.
     */
    int drainFluid(String type, int amount);

    String fluidType();

    int fluidAmount();

    int fluidCapacity();
}
