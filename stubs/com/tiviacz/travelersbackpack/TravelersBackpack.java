// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.TravelersBackpack, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack;

/** The backpack mod's main class. */
public final class TravelersBackpack {
    private TravelersBackpack() {}

    /** Set when an accessory-slot mod carries the backpack, which then handles worn equipment itself. */
    public static boolean integration;

    public static boolean enableIntegration() {
        return integration;
    }
}
