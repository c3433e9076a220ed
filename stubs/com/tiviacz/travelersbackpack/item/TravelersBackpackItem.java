// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.item.TravelersBackpackItem, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack.item;

public class TravelersBackpackItem {}
