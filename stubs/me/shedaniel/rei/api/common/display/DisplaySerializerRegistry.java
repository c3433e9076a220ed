// Stand-in for REI: me.shedaniel.rei.api.common.display.DisplaySerializerRegistry, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.display;

public class DisplaySerializerRegistry {}
