// Stand-in for REI: me.shedaniel.rei.plugin.common.displays.crafting.CraftingDisplay, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.plugin.common.displays.crafting;

public class CraftingDisplay {}
