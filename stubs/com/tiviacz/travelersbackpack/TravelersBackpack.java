// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.TravelersBackpack, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack;

public class TravelersBackpack {}
